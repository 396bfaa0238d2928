// Stand-in for Material TextInputLayout.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView error;

    public TextInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CharSequence getError() {
        return error == null ? null : error.getText();
    }

    // The error line is added below the field on first use.
    public void setError(CharSequence text) {
        if (error == null) {
            error = new TextView(getContext());
            addView(error);
        }
        error.setText(text);
    }
}
