// Stand-in for Capacitor's BridgeActivity.
package com.getcapacitor

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.m_2

/**
 * Unlike Capacitor's BridgeActivity, this stub forwards no resume, pause, stop or new-intent
 * events to the bridge.
 */
open class BridgeActivity : m_2() {
    lateinit var bridge: Bridge
    private val initialPlugins = ArrayList<Class<out Plugin>>()

    fun registerPlugin(pluginClass: Class<out Plugin>) {
        initialPlugins.add(pluginClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bridge = Bridge(this, initialPlugins)
        setContentView(bridge.webView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bridge.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        bridge.onDestroy()
    }
}
