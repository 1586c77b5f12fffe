/*
 * Posts a Runnable to a Handler; c delays it by ms milliseconds.
 */
package com.wh.authsdk;

import android.os.Handler;

class z {
    static void c(Handler handler, Runnable runnable, long ms) {
        handler.postDelayed(runnable, ms);
    }

    static void b(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
}
