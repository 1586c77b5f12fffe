/*
 * Click listener that passes its stored activity and record to sdk.onUseThird, which calls c() on
 * the record, so it must be non-null.
 */
package com.wh.authsdk;

import android.app.Activity;
import android.view.View;

class UseThirdListener implements View.OnClickListener {
    final AuthSDK sdk;
    final Activity activity;
    final d authInfoBean;

    UseThirdListener(AuthSDK sdk, Activity activity, d info) {
        this.sdk = sdk;
        this.activity = activity;
        authInfoBean = info;
    }

    @Override
    public void onClick(View v) {
        sdk.onUseThird(activity, authInfoBean);
    }
}
