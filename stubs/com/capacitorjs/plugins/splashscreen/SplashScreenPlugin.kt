// Stand-in for Capacitor's SplashScreen plug-in: shows the launch splash at load (it hides itself after its duration), show and hide.
package com.capacitorjs.plugins.splashscreen

import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "SplashScreen")
class SplashScreenPlugin : Plugin() {
    lateinit var splash: SplashScreen

    override fun load() {
        splash = SplashScreen(context)
        activity.runOnUiThread(SplashSettingsRunnable(splash, activity, SplashScreenSettings(), true, listener(null)))
    }

    @PluginMethod
    fun show(call: PluginCall) {
        activity.runOnUiThread(SplashSettingsRunnable(splash, activity, SplashScreenSettings(), false, listener(call)))
    }

    @PluginMethod
    fun hide(call: PluginCall) {
        activity.runOnUiThread(SplashTimedRunnable(splash, activity, false, listener(call), 1))
    }

    private fun listener(call: PluginCall?) = object : SplashListener {
        override fun onSuccess() {
            call?.resolve()
        }

        // The splash pieces report no error.
        override fun onError() {
        }
    }
}
