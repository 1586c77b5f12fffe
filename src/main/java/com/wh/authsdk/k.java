/*
 * Reads and writes the private preferences file auth_sdk, reads the third-party settings from the
 * manifest meta-data, and queries that app's ContentProvider for its record. Each f() builds a new
 * k, but all instances share one SharedPreferences file, so a value written through one is seen by
 * the next.
 */
package com.wh.authsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

/**
 * The stored record and sync settings; the third-party app's settings and record.
 */
class k {
    /**
     * getIns() must already be set, so k can't be built before AuthApplication.onCreate; otherwise
     * the next line throws NullPointerException.
     */
    private final AuthApplication mApp = AuthApplication.getIns();
    private final SharedPreferences mSp = mApp.getSharedPreferences("auth_sdk", Context.MODE_PRIVATE);

    static k f() {
        return new k();
    }

    String a() {
        return mSp.getString("auth", null);
    }

    void m(String json) {
        mSp.edit().putString("auth", json).apply();
    }

    String d() {
        return mSp.getString("support_real_name", null);
    }

    String i() {
        return mSp.getString("tips", null);
    }

    /**
     * One editor applies all three values together. A null value removes its key, so a sync
     * without tips clears earlier tips.
     */
    void save(String json, String supportRealName, String tips) {
        mSp.edit().putString("auth", json).putString("support_real_name", supportRealName)
                .putString("tips", tips).apply();
    }

    boolean x() {
        return mApp.getMetaData().getBoolean("auth_third");
    }

    String c() {
        return mApp.getMetaData().getString("auth_third_package");
    }

    String j() {
        try (Cursor cursor = mApp.getContentResolver().query(Uri.parse("content://" + c()), null, null, null, null)) {
            // If no provider answers, the query gives null and the resulting exception is caught.
            // That case, an empty cursor and a failing query all return null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
