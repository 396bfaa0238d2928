/*
 * Defers one of four single-argument operations as a Runnable, storing an untyped target and
 * argument that run() casts according to the variant. Variants 0 to 2 pass a SplashScreen and its
 * m_2 activity to SplashScreen.j, a and f respectively. Any other variant expects a SplashScreen$2
 * target with a SplashScreenSettings argument.
 */
package com.capacitorjs.plugins.splashscreen;

import androidx.appcompat.app.m_2;

public final class SplashRunnable implements Runnable {
    // Selects which deferred operation run() performs.
    public final int variant;
    public final Object target;
    public final Object argument;

    public SplashRunnable(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                SplashScreen.j((SplashScreen) this.target, (m_2) this.argument);
                return;
            case 1:
                SplashScreen.a((SplashScreen) this.target, (m_2) this.argument);
                return;
            case 2:
                SplashScreen.f((SplashScreen) this.target, (m_2) this.argument);
                return;
            default:
                SplashScreen$2.a((SplashScreen$2) this.target, (SplashScreenSettings) this.argument);
                return;
        }
    }
}
