// Stand-in for Capacitor's SystemBars plug-in.
package com.getcapacitor.plugin

import android.view.View
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import androidx.core.view.WindowInsetsCompat
import com.capacitorjs.plugins.splashscreen.SplashActionRunnable
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import transport.cct.TaggedDelegate

@CapacitorPlugin(name = "SystemBars")
class SystemBars : Plugin() {
    override fun load() {
        val insets = TaggedDelegate(this, 0)
        activity.window.decorView.setOnApplyWindowInsetsListener { v, platform -> insets.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(platform)).toWindowInsets() }
    }

    @PluginMethod
    fun setStyle(call: PluginCall) {
        activity.runOnUiThread(SplashActionRunnable(this, call.getString("style"), call.getString("bar"), call, 2))
    }

    companion object {
        @JvmStatic
        fun e(p: SystemBars, style: String?, bar: String?, call: PluginCall) {
            val mask = when (bar) {
                "StatusBar" -> APPEARANCE_LIGHT_STATUS_BARS
                "NavigationBar" -> APPEARANCE_LIGHT_NAVIGATION_BARS
                else -> APPEARANCE_LIGHT_STATUS_BARS or APPEARANCE_LIGHT_NAVIGATION_BARS
            }
            // Any style but LIGHT, DEFAULT included, clears the light flag here, unlike Capacitor,
            // which resolves DEFAULT from the current theme.
            p.activity.window.insetsController!!.setSystemBarsAppearance(if (style == "LIGHT") mask else 0, mask)
            call.resolve()
        }

        @JvmStatic
        fun g(p: SystemBars, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(647)
            val ime = insets.getInsets(8)
            view.setPadding(bars.left, bars.top, bars.right, if (ime.bottom > 0) ime.bottom else bars.bottom)
            val d = view.resources.displayMetrics.density
            val sides = mapOf("top" to bars.top, "right" to bars.right, "bottom" to bars.bottom, "left" to bars.left)
            val css = sides.map { (side, px) -> "document.documentElement.style.setProperty('--safe-area-inset-$side', '${px / d}px')" }
            p.bridge.webView.evaluateJavascript(css.joinToString(";"), null)
            return insets
        }
    }
}
