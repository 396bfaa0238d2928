// Stand-in for Capacitor's SplashScreen.
package com.capacitorjs.plugins.splashscreen;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.appcompat.app.m_2;

import n0.l_2;

import splash.SplashViewProvider;

import transport.cct.TaggedDelegate;

public class SplashScreen {
    final Handler handler = new Handler(Looper.getMainLooper());
    final ImageView view;
    Dialog dialog;
    SplashScreenSettings settings;
    boolean isVisible;
    boolean isHiding;

    public SplashScreen(Context context) {
        view = new ImageView(context);
        view.setImageResource(context.getResources().getIdentifier("splash", "drawable", context.getPackageName()));
    }

    public static void c(SplashScreen s, m_2 activity, SplashScreenSettings settings, boolean isLaunchSplash, SplashListener listener) {
        s.settings = settings;
        s.isVisible = true;
        if (isLaunchSplash && Build.VERSION.SDK_INT >= 31) {
            SplashViewProvider.install(activity, new TaggedDelegate(s, 9), new SplashExitListenerAdapter(s, activity));
        }
        // Always shows the splash in a dialog, unlike Capacitor, which uses a dialog only when its
        // useDialog setting is on and otherwise adds the view to the window.
        s.dialog = new Dialog(activity, settings.immersive ? R.style.capacitor_immersive_style
            : settings.fullScreen ? R.style.capacitor_full_screen_style : R.style.capacitor_default_style);
        s.dialog.setCancelable(false);
        s.dialog.setContentView(s.view);
        if (settings.immersive) {
            activity.getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
        }
        s.view.setAlpha(0f);
        s.dialog.show();
        activity.runOnUiThread(new SplashActionRunnable(s, activity, settings, new SplashScreen$3(s, activity, isLaunchSplash, listener), 0));
    }

    public static void e(SplashScreen s, m_2 activity, SplashScreenSettings settings, Animator.AnimatorListener listener) {
        s.view.animate().alpha(s.isHiding ? 0f : 1f)
            .setDuration(s.isHiding ? settings.fadeOutDuration : settings.fadeInDuration).setListener(listener);
    }

    public static void g(SplashScreen s, m_2 activity, boolean isLaunchSplash, SplashListener listener) {
        if (s.isVisible) {
            s.isVisible = false;
            s.isHiding = true;
            activity.runOnUiThread(new SplashActionRunnable(s, activity, s.settings, new SplashScreen$2(s, activity), 0));
        }
        listener.onSuccess();
    }

    public static void j(SplashScreen s, m_2 activity) {
        s.dialog.dismiss();
        s.isHiding = false;
    }

    public static void a(SplashScreen s, m_2 activity) {
        ((ViewGroup) s.view.getParent()).removeView(s.view);
    }

    public static void f(SplashScreen s, m_2 activity) {
        activity.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
    }

    public static void d(SplashScreen s, l_2 provider, m_2 activity) {
        provider.impl.splashView().animate().alpha(0f).setDuration(s.settings.fadeOutDuration).withEndAction(provider.impl::remove);
    }

    public static boolean i(SplashScreen s) {
        return s.isVisible || s.isHiding;
    }
}
