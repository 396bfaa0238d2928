// Stand-in for Capacitor's Browser plug-in.
package com.capacitorjs.plugins.browser

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "Browser")
class BrowserPlugin : Plugin() {
    @PluginMethod
    fun open(call: PluginCall) {
        val color = call.getString("toolbarColor")?.let { Color.parseColor(it) }
        // A missing url is not checked, whereas Capacitor's plug-in rejects the call with an error
        // instead.
        BrowserControllerActivity.listener = BrowserOpenCallback(this, Uri.parse(call.getString("url")), color, call)
        context.startActivity(Intent(context, BrowserControllerActivity::class.java))
    }

    companion object {
        @JvmStatic
        fun c(p: BrowserPlugin, url: Uri, toolbarColor: Int?, call: PluginCall, controller: BrowserControllerActivity) {
            val intent = Intent(Intent.ACTION_VIEW, url)
            if (toolbarColor != null) intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
            controller.startActivity(intent)
            controller.finish()
            call.resolve()
        }
    }
}
