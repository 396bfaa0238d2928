// Stand-in for core-splashscreen's SplashScreen.OnExitAnimationListener (minified name).
package n0;

import splash.ExitAnimationListener;
import splash.SplashViewProvider;

public interface i_2 extends ExitAnimationListener {
    void onSplashScreenExit(l_2 provider);

    @Override
    default void onSplashScreenExit(SplashViewProvider provider) {
        // Non-l_2 providers throw ClassCastException here.
        onSplashScreenExit((l_2) provider);
    }
}
