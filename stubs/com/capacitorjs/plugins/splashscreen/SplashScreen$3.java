// Stand-in for Capacitor's SplashScreen$3.
package com.capacitorjs.plugins.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.app.m_2;

public class SplashScreen$3 extends AnimatorListenerAdapter {
    final SplashScreen splash;
    final m_2 activity;
    final boolean isLaunchSplash;
    final SplashListener listener;

    public SplashScreen$3(SplashScreen splash, m_2 activity, boolean isLaunchSplash, SplashListener listener) {
        this.splash = splash;
        this.activity = activity;
        this.isLaunchSplash = isLaunchSplash;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        splash.handler.post(new SplashTimedRunnable(this, splash.settings, isLaunchSplash, listener, 0));
    }

    public static void a(SplashScreen$3 self, SplashScreenSettings settings, boolean isLaunchSplash, SplashListener listener) {
        if (settings.autoHide) {
            self.splash.handler.postDelayed(new SplashTimedRunnable(self.splash, self.activity, isLaunchSplash, listener, 1), settings.showDuration);
        } else {
            listener.onSuccess();
        }
    }
}
