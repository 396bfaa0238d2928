/*
 * Keeps a SplashScreen and its m_2 activity so that, when the i_2 exit callback fires with an l_2
 * value, all three go to the static SplashScreen.d.
 */
package com.capacitorjs.plugins.splashscreen;

import androidx.appcompat.app.m_2;

import n0.i_2;
import n0.l_2;

/**
 * Forwards the splash screen exit callback to {@link SplashScreen}.
 */
public final class SplashExitListenerAdapter implements i_2 {

    public final SplashScreen splashScreen;
    public final m_2 activity;

    public SplashExitListenerAdapter(SplashScreen splashScreen, m_2 activity) {
        this.splashScreen = splashScreen;
        this.activity = activity;
    }

    @Override
    public void onSplashScreenExit(l_2 screen) {
        SplashScreen.d(this.splashScreen, screen, this.activity);
    }
}
