/*
 * Sends one GET per m() call on a new thread, then posts the outcome to the main looper. Code 0
 * goes to f.b with parse's result, and anything else goes to f.a. Subclasses change only the
 * action and parse; i stores the sync data and j wraps it in e. The callback must be set with p()
 * before m(), because post dereferences it.
 */
package com.wh.authsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * A GET to the game's server, {@code <auth_url><action>?device=<ANDROID_ID>&...}, answered
 * {"code":0,"msg":"","data":{...}}. It runs off the main thread and calls back on it.
 */
class h {

    /**
     * b receives parse's result. a receives the server's non-zero code with its msg, or -1 with
     * the exception message for a network, JSON or parse failure.
     */
    interface f {
        void b(Object data);

        void a(int state, String msg);
    }

    final Context mContext;
    private final String mAction;
    private final String[] mParams;
    private f mCallback;

    h(Context context, String action, String... params) {
        mContext = context;
        mAction = action;
        mParams = params;
    }

    void p(f callback) {
        mCallback = callback;
    }

    /**
     * Runs off the main thread.
     */
    Object parse(JSONObject data) throws Exception {
        // By default the data object passes through unchanged, and it is null when the answer has
        // no "data" object.
        return data;
    }

    void m() {
        // Each m() starts its own thread, so requests are not queued and callbacks may arrive in
        // any order.
        new Thread(() -> {
            try {
                JSONObject answer = new JSONObject(get());
                // An answer without "code" gives -1, so it goes to the failure path.
                int code = answer.optInt("code", -1);
                // parse runs only on code 0, on this worker thread. If it throws, the catch below
                // reports -1 instead of success.
                post(code, answer.optString("msg"), code == 0 ? parse(answer.optJSONObject("data")) : null);
            } catch (Exception e) {
                post(-1, e.getMessage(), null);
            }
        }).start();
    }

    private void post(int state, String msg, Object data) {
        // A Handler on the main looper makes both callbacks run on the UI thread, where dialogs
        // and toasts can be shown.
        z.b(new Handler(Looper.getMainLooper()), () -> {
            if (state == 0) {
                mCallback.b(data);
            } else {
                mCallback.a(state, msg);
            }
        });
    }

    private String get() throws Exception {
        Uri.Builder uri = Uri.parse(AuthApplication.getIns().getMetaData().getString("auth_url") + mAction)
                .buildUpon().appendQueryParameter("device",
                        Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        // params are name, value pairs. An odd count throws ArrayIndexOutOfBoundsException, which
        // m catches and reports as -1.
        for (int i = 0; i < mParams.length; i += 2) {
            uri.appendQueryParameter(mParams[i], mParams[i + 1]);
        }
        try (InputStream in = new URL(uri.toString()).openStream()) {
            // The "\\A" delimiter reads the whole body as one token. An empty body throws
            // NoSuchElementException and is reported as -1.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
