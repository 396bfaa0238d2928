// Stand-in for Capacitor's BrowserControllerListener.
package com.capacitorjs.plugins.browser

interface BrowserControllerListener {
    fun onControllerReady(controller: BrowserControllerActivity?)
}
