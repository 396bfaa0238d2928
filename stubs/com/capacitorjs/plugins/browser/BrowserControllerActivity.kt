// Stand-in for Capacitor's BrowserControllerActivity.
package com.capacitorjs.plugins.browser

import android.os.Bundle
import androidx.activity.ComponentActivity

class BrowserControllerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws when no listener is set, whereas Capacitor's activity checks for null first.
        listener!!.onControllerReady(this)
    }

    companion object {
        @JvmField
        var listener: BrowserControllerListener? = null
    }
}
