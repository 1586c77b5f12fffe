package com.wh.authsdk;

import android.view.View;

/**
 * Re-opens the auth dialog with the info captured at construction.
 */
class ShowAuthListener implements View.OnClickListener {
    final AuthSDK outerSdk;
    final d authInfoBean;

    ShowAuthListener(AuthSDK sdk, d info) {
        outerSdk = sdk;
        authInfoBean = info;
    }

    @Override
    public void onClick(View v) {
        outerSdk.showAuthDlg(authInfoBean);
    }
}
