// Stand-in for Material's DateFormatTextWatcher (minified name).
package com.google.android.material.datepicker;

import android.text.Editable;
import android.text.TextWatcher;

import app.dispatch.DispatchRunnable;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class i_2 implements TextWatcher {
    public TextInputLayout g;
    public DateFormat i;

    public i_2(TextInputLayout g, DateFormat i) {
        this.g = g;
        this.i = i;
    }

    // Runs after the invalid-date error is shown.
    public abstract void a();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        g.setError(null);
        if (s.length() == 0) {
            return;
        }
        try {
            i.parse(s.toString());
        } catch (ParseException e) {
            // Material posts this after a delay and cancels pending posts on each edit; here it is
            // posted at once and never removed.
            g.post(new DispatchRunnable(10, this, ((SimpleDateFormat) i).toPattern()));
        }
    }
}
