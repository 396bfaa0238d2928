/*
 * Each constructor fixes the variant itself, 0 for the splash screen form and 1 for the updater
 * form, so a caller cannot pair a variant with fields of the wrong types. run() casts the fields
 * back and passes them, with the flag, to SplashScreen.c or CapacitorUpdaterPlugin.X. The flag
 * goes fourth in the first call and second in the other, matching each method's order.
 */
package com.capacitorjs.plugins.splashscreen;

import androidx.appcompat.app.m_2;

import com.google.firebase.messaging.i_2;

import ee.talteza.capacitor_updater.CapacitorUpdaterPlugin;

/**
 * Runnable that either shows the splash screen or forwards to the updater plugin,
 * depending on the constructor used.
 */
public final class SplashSettingsRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final Object first;
    public final Object second;
    /**
     * Holds a SplashListener or an i_2 value depending on the constructor; it is typed Object so
     * one field serves both.
     */
    public final Object callback;
    public final boolean flag;

    public SplashSettingsRunnable(SplashScreen splashScreen, m_2 activity, SplashScreenSettings settings, boolean flag, SplashListener splashListener) {
        this.variant = 0;
        this.target = splashScreen;
        this.first = activity;
        this.second = settings;
        this.flag = flag;
        this.callback = splashListener;
    }

    public SplashSettingsRunnable(CapacitorUpdaterPlugin capacitorUpdaterPlugin, boolean flag, String str, String str2, i_2 callback) {
        this.variant = 1;
        this.target = capacitorUpdaterPlugin;
        this.flag = flag;
        this.first = str;
        this.second = str2;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                SplashScreen splashScreen = (SplashScreen) this.target;
                m_2 activity = (m_2) this.first;
                SplashScreenSettings splashScreenSettings = (SplashScreenSettings) this.second;
                SplashListener splashListener = (SplashListener) this.callback;
                SplashScreen.c(splashScreen, activity, splashScreenSettings, this.flag, splashListener);
                return;
            // Variant 1 lands here; since only the constructors set variant, no other value
            // arrives.
            default:
                CapacitorUpdaterPlugin.X((CapacitorUpdaterPlugin) this.target, this.flag, (String) this.first, (String) this.second, (i_2) this.callback);
                return;
        }
    }
}
