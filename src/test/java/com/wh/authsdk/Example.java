/*
 * Prints the first dialog the SDK shows on a new device against the local server: its class, then
 * each text view, with hints as fill-in blanks and buttons in brackets. It reuses AuthSDKTest's
 * static helpers. It stops the server itself, because AuthSDKTest's @After method does not run for
 * this class.
 */
package com.wh.authsdk;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game-server stand-in, a plain activity under AuthApplication, and the SDK's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        AuthSDKTest.start("need_auth", null, 60);
        AuthSDKTest.await(() -> AuthSDKTest.shown() != null);
        Dialog dialog = AuthSDKTest.shown();
        System.out.println("The SDK shows " + (dialog == null ? "no dialog." : dialog.getClass() + ":"));
        // texts(null) returns an empty list, so with no dialog only the first line prints.
        for (TextView view : AuthSDKTest.texts(dialog == null ? null : dialog.getWindow().getDecorView())) {
            System.out.println("  " + (view.getHint() != null ? view.getHint() + ": ______"
                    : view instanceof Button ? "[" + view.getText() + "]" : view.getText()));
        }
        AuthSDKTest.server.stop();
    }
}
