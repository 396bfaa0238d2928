// Stand-in for Capacitor's SplashListener.
package com.capacitorjs.plugins.splashscreen

interface SplashListener {
    fun onSuccess()

    fun onError()
}
