// Stand-in for core-splashscreen's SplashScreen.KeepOnScreenCondition (minified name).
package n0;

import splash.ScreenCondition;

public interface h_2 extends ScreenCondition {
    boolean g();

    @Override
    default boolean isAvailable() {
        return g();
    }
}
