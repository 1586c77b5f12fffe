package com.wh.authsdk;

import android.app.Activity;
import android.view.View;

/**
 * Applies third-party auth for the activity and info fixed when the listener was built.
 */
class UseThirdListener implements View.OnClickListener {
    final AuthSDK outerSdk;
    final Activity activity;
    final d authInfoBean;

    UseThirdListener(AuthSDK sdk, Activity a, d info) {
        outerSdk = sdk;
        activity = a;
        authInfoBean = info;
    }

    @Override
    public void onClick(View v) {
        outerSdk.onUseThird(activity, authInfoBean);
    }
}
