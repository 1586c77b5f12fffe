/*
 * Click listener that forwards its stored record, which may be null, to sdk.showAuthDlg.
 */
package com.wh.authsdk;

import android.view.View;

class ShowAuthListener implements View.OnClickListener {
    final AuthSDK sdk;
    final d authInfoBean;

    ShowAuthListener(AuthSDK sdk, d info) {
        this.sdk = sdk;
        authInfoBean = info;
    }

    @Override
    public void onClick(View v) {
        sdk.showAuthDlg(authInfoBean);
    }
}
