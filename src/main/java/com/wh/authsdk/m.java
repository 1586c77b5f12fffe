package com.wh.authsdk;

import android.content.Context;

/**
 * The dialog that tells a minor that the play time is over.
 */
class m extends q {

    interface b {
        void a();
    }

    m(Context context, String msg, b callback) {
        super(context);
        text("健康游戏提示");
        text(msg);
        button("退出游戏", v -> callback.a());
    }
}
