package com.wh.authsdk;

import android.content.Context;

/**
 * Asked when the auth dialog is closed: exit the game, or go back to the auth.
 */
class o extends q {

    interface c {
        void a();

        void b();
    }

    o(Context context, c callback) {
        super(context);
        text("游戏需要实名认证后才能进行");
        button("退出游戏", v -> callback.a());
        button("返回认证", v -> callback.b());
    }
}
