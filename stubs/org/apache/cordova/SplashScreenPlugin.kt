// Stand-in for the Cordova splash screen plug-in.
package org.apache.cordova

import org.json.JSONArray

class SplashScreenPlugin : CordovaPlugin() {
    private var keepOnScreen = true

    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext): Boolean {
        if (action != "hide") return false
        keepOnScreen = false
        callbackContext.success()
        return true
    }

    companion object {
        @JvmStatic
        fun a(p: SplashScreenPlugin) = p.keepOnScreen
    }
}
