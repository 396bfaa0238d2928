// Stand-in for Capacitor's SplashScreen$2.
package com.capacitorjs.plugins.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.app.m_2;

public class SplashScreen$2 extends AnimatorListenerAdapter {
    final SplashScreen splash;
    final m_2 activity;

    public SplashScreen$2(SplashScreen splash, m_2 activity) {
        this.splash = splash;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.runOnUiThread(new SplashRunnable(3, this, splash.settings));
    }

    public static void a(SplashScreen$2 self, SplashScreenSettings settings) {
        for (int step = 0; step < (settings.immersive ? 3 : 2); step++) {
            self.activity.runOnUiThread(new SplashRunnable(step, self.splash, self.activity));
        }
    }
}
