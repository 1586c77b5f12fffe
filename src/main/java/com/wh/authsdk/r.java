package com.wh.authsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Keeps the dialog that shows, its activity, and the last dialog's class for a resume.
 */
class r {
    private static r mInstance;

    private Activity mActivity;
    private q mDialog;
    private Class mDialogClass;

    static synchronized r g() {
        if (mInstance == null) {
            mInstance = new r();
        }
        return mInstance;
    }

    /**
     * The activity is destroyed: its dialog goes, the class stays.
     */
    void c(Activity activity) {
        if (mDialog != null && activity == mActivity) {
            mDialog.dismiss();
            mDialog = null;
            mActivity = null;
        }
    }

    q d(Activity activity) {
        return activity == mActivity ? mDialog : null;
    }

    Dialog e(Activity activity, Class dialogClass) {
        q dialog = d(activity);
        return dialog != null && dialog.getClass() == dialogClass ? dialog : null;
    }

    Class h() {
        return mDialogClass;
    }

    void k() {
        c(mActivity);
        mDialogClass = null;
    }

    void l(Activity activity, String msg, m.b callback) {
        show(activity, new m(activity, msg, callback));
    }

    void m(Activity activity, boolean thirdParty, n.c callback, View.OnClickListener useThird) {
        show(activity, new n(activity, thirdParty, callback, useThird));
    }

    void show(Activity activity, q dialog) {
        k();
        mActivity = activity;
        mDialog = dialog;
        mDialogClass = dialog.getClass();
        dialog.show();
    }
}
