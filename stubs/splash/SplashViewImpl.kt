// Stand-in for core-splashscreen's SplashScreenViewProvider implementation.
package splash

import android.view.View
import android.view.ViewGroup

class SplashViewImpl(private val view: View) {
    fun splashView() = view

    /**
     * Throws if parentless; androidx's skips.
     */
    fun remove() = (view.parent as ViewGroup).removeView(view)
}
