/*
 * Logs o at debug level under tag; String.valueOf prints null as "null".
 */
package com.wh.authsdk;

import android.util.Log;

class y {
    static void j(String tag, Object o) {
        Log.d(tag, String.valueOf(o));
    }
}
