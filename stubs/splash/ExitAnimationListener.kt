// Stand-in for core-splashscreen's OnExitAnimationListener.
package splash

interface ExitAnimationListener {
    fun onSplashScreenExit(provider: SplashViewProvider)
}
