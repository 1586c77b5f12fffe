/*
 * Starts the SDK when the app process creates its Application, and keeps that instance static so
 * getIns() gives other code the context and the manifest meta-data. getMetaData() never throws: if
 * the bundle is missing or the lookup fails, it returns an empty Bundle, so getBoolean reads false
 * and getString null.
 */
package com.wh.authsdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's application: starts the SDK.
 */
public class AuthApplication extends Application {

    private static AuthApplication mIns;

    public static AuthApplication getIns() {
        return mIns;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getIns() returns null until this line runs, so the instance is stored before init gets
        // the context.
        mIns = this;
        AuthSDK.getInstance().init(this);
    }

    public boolean isVs() {
        return getMetaData().getBoolean("auth_vs");
    }

    Bundle getMetaData() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }
}
