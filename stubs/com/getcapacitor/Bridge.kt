// Stand-in for Capacitor's Bridge.
package com.getcapacitor

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.webkit.WebView
import androidx.appcompat.app.m_2
import com.capacitorjs.plugins.splashscreen.SplashActionRunnable
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin

class Bridge(private val host: m_2, pluginClasses: List<Class<out Plugin>>) : CordovaInterface {
    private val plugins = LinkedHashMap<String, PluginHandle>()
    private val pluginThread = HandlerThread("CapacitorPlugins").apply { start() }
    private val handler = Handler(pluginThread.looper)
    private var resultPlugin: CordovaPlugin? = null
    val webView = WebView(host)
    val context: Context get() = host

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        pluginClasses.forEach { registerPlugin(it) }
        setServerAssetPath("public")
    }

    fun registerPlugin(pluginClass: Class<out Plugin>) {
        val handle = PluginHandle(this, pluginClass)
        plugins[handle.id] = handle
        handle.instance.load()
    }

    fun callPluginMethod(pluginId: String?, methodName: String?, call: PluginCall) {
        call.bridge = this
        call.pluginId = pluginId
        val handle = plugins[pluginId]
        if (handle == null) call.reject("Plugin $pluginId is not implemented") else handler.post(SplashActionRunnable(this, handle, methodName, call, 1))
    }

    fun eval(js: String) = host.runOnUiThread { webView.evaluateJavascript(js, null) }

    fun getPlugin(pluginId: String) = plugins[pluginId]

    override fun getActivity(): m_2 = host

    // The web assets: under path in the APK assets, or in the directory path on disk.
    fun setServerAssetPath(path: String) = webView.loadUrl("file:///android_asset/$path/index.html")

    fun setServerBasePath(path: String) = webView.loadUrl("file://$path/index.html")

    override fun setActivityResultCallback(plugin: CordovaPlugin?) {
        resultPlugin = plugin
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultPlugin?.onActivityResult(requestCode, resultCode, data)
    }

    fun onDestroy() {
        plugins.values.forEach { it.instance.destroy() }
        pluginThread.quitSafely()
    }

    companion object {
        @JvmStatic
        fun a(b: Bridge, handle: PluginHandle, methodName: String, call: PluginCall) {
            try {
                handle.invoke(methodName, call)
            } catch (e: Exception) {
                call.reject((e.cause ?: e).message, e)
            }
        }
    }
}
