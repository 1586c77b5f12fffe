package com.wh.authsdk;

import android.content.Context;
import android.view.View;

/**
 * Offers the identity that the third-party app already holds.
 */
class p extends q {
    p(Context context, View.OnClickListener useThird, View.OnClickListener showAuth) {
        super(context);
        text("第三方应用中已有您的实名信息");
        button("使用该实名信息", useThird);
        button("自己填写", showAuth);
    }
}
