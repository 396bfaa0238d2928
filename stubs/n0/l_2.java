// Stand-in for core-splashscreen's SplashScreenViewProvider (minified name).
package n0;

import android.view.View;

import splash.SplashViewProvider;

public class l_2 extends SplashViewProvider {
    public l_2(View view) {
        super(view);
    }
}
