/*
 * Requests "remain" and hands the callback an e built from the data object.
 */
package com.wh.authsdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * remain: a minor's remaining play time.
 */
class j extends h {
    j(Context context) {
        super(context, "remain");
    }

    @Override
    Object parse(JSONObject data) throws Exception {
        return new e(data.toString());
    }
}
