/*
 * Shows msg as a short toast on the given context.
 */
package com.wh.authsdk;

import android.content.Context;
import android.widget.Toast;

class c0 {
    static void b(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
