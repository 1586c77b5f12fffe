package com.wh.authsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A minor's remaining play time: {"remain":seconds,"over":no play allowed}.
 */
class e extends JSONObject {
    e(String json) throws JSONException {
        super(json);
    }

    long a() {
        return optLong("remain");
    }

    boolean b() {
        return optBoolean("over");
    }
}
