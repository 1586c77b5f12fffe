/*
 * Reads the third-party app's record through k and, if it parses as JSON, shows dialog p over the
 * SDK's current context, which must be an Activity. If the record is absent or unreadable, nothing
 * is shown.
 */
package com.wh.authsdk;

import android.app.Activity;

/**
 * Offers the third-party app's record, when it holds one.
 */
class b0 {
    static void d() {
        d authInfoBean = d.g(k.f().j());
        if (authInfoBean != null) {
            AuthSDK sdk = AuthSDK.getInstance();
            Activity activity = (Activity) sdk.getCurrentContext();
            r.g().show(activity, new p(activity, new UseThirdListener(sdk, activity, authInfoBean),
                    new ShowAuthListener(sdk, authInfoBean)));
        }
    }
}
