/*
 * Bridges o.c callbacks to the SDK: a() exits the process with status -1, and b() calls
 * sdk.showAuthDlg().
 */
package com.wh.authsdk;

class AuthDialogCallback implements o.c {
    final AuthSDK sdk;

    AuthDialogCallback(AuthSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void a() {
        System.exit(-1);
    }

    @Override
    public void b() {
        sdk.showAuthDlg();
    }
}
