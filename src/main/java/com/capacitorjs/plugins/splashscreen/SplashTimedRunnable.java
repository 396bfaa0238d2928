/*
 * Defers a splash screen operation that needs a boolean flag and a SplashListener besides its
 * target and argument. Variant 0 expects a SplashScreen$3 target with SplashScreenSettings and
 * calls SplashScreen$3.a. Any other variant expects a SplashScreen with its m_2 activity and calls
 * SplashScreen.g.
 */
package com.capacitorjs.plugins.splashscreen;

import androidx.appcompat.app.m_2;

/**
 * Runnable dispatching deferred splash screen operations.
 */
public final class SplashTimedRunnable implements Runnable {
    public final int variant;
    public final Object target;
    public final Object argument;
    /**
     * flag and listener are passed unchanged in both cases; only target and argument change type
     * with the variant.
     */
    public final boolean flag;
    public final SplashListener listener;

    public SplashTimedRunnable(Object target, Object argument, boolean flag, SplashListener splashListener, int variant) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
        this.listener = splashListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                SplashScreen$3.a(
                    (SplashScreen$3) this.target,
                    (SplashScreenSettings) this.argument,
                    this.flag,
                    this.listener
                );
                break;
            default:
                SplashScreen.g((SplashScreen) this.target, (m_2) this.argument, this.flag, this.listener);
                break;
        }
    }
}
