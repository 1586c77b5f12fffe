package com.wh.authsdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * sync: the player's record and the server's settings, stored in {@link k}.
 */
class i extends h {
    i(Context context) {
        super(context, "sync");
    }

    @Override
    Object parse(JSONObject data) {
        k.f().save(data.optJSONObject("auth").toString(), data.optString("support_real_name", null),
                data.optString("tips", null));
        return data;
    }
}
