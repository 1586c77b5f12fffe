/*
 * Wraps the record as a JSONObject. g turns text that won't parse, null included, into null
 * instead of an exception, and f and e read a missing key as false.
 */
package com.wh.authsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's real-name record: {"auth":verified,"adult":b}.
 */
class d extends JSONObject {
    private d(String json) throws JSONException {
        super(json);
    }

    static d g(String json) {
        try {
            return new d(json);
        } catch (Exception e) {
            return null;
        }
    }

    boolean f() {
        return optBoolean("auth");
    }

    boolean e() {
        return optBoolean("adult");
    }

    /**
     * Gives the compact JSON text, the form that k stores under "auth".
     */
    String c() {
        return toString();
    }
}
