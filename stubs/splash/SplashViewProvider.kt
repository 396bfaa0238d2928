// Stand-in for core-splashscreen's SplashScreenViewProvider.
package splash

import android.app.Activity
import android.view.View
import app.dispatch.DispatchRunnable
import n0.l_2

open class SplashViewProvider(view: View) {
    @JvmField
    val impl = SplashViewImpl(view)

    companion object {
        @JvmStatic
        fun install(activity: Activity, keep: ScreenCondition, exit: ExitAnimationListener) {
            activity.window.decorView.viewTreeObserver.addOnPreDrawListener { !keep.isAvailable() }
            // This stub uses the API 31 splash screen directly, while the library also works on
            // older versions.
            activity.splashScreen.setOnExitAnimationListener { view -> view.post(DispatchRunnable(26, l_2(view), exit)) }
        }
    }
}
