/*
 * Base dialog for the SDK. Subclass constructors call text, field and button, and each call
 * appends one view to a vertical LinearLayout, so the call order is the order on screen. Because
 * the dialog is not cancelable, back presses and outside taps don't close it; only a button's
 * listener can act.
 */
package com.wh.authsdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the dialogs: a vertical layout built in code; not cancelable.
 */
class q extends Dialog {
    private final LinearLayout mLayout;

    q(Context context) {
        super(context);
        // Window features must be requested before setContentView; after it, Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // The padding is 48 raw pixels on every side, not density-scaled.
        mLayout.setPadding(48, 48, 48, 48);
        setContentView(mLayout);
    }

    final void text(String text) {
        add(new TextView(getContext()), text);
    }

    final EditText field(String hint) {
        // The null text leaves the field empty, so only the hint shows.
        EditText field = add(new EditText(getContext()), null);
        field.setHint(hint);
        return field;
    }

    final void button(String text, View.OnClickListener listener) {
        add(new Button(getContext()), text).setOnClickListener(listener);
    }

    /**
     * Returns the same view with its own type, so callers can go on to setHint or
     * setOnClickListener.
     */
    private <T extends TextView> T add(T view, String text) {
        view.setText(text);
        mLayout.addView(view);
        return view;
    }
}
