// Stand-in for Capacitor's Bridge.
package com.getcapacitor

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.webkit.WebView
import androidx.appcompat.app.m_2
import com.capacitorjs.plugins.splashscreen.SplashActionRunnable
import com.getcapacitor.plugin.SystemBars
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.xmlpull.v1.XmlPullParser

class Bridge(private val host: m_2, pluginClasses: List<Class<out Plugin>>) : CordovaInterface {
    private val plugins = LinkedHashMap<String, PluginHandle>()
    private val cordovaPlugins = LinkedHashMap<String, CordovaPlugin>()
    private val pluginThread = HandlerThread("CapacitorPlugins").apply { start() }
    private val handler = Handler(pluginThread.looper)
    private var resultPlugin: CordovaPlugin? = null
    val webView = WebView(host)
    val context: Context get() = host

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        // The framework's own plug-in, then the installed ones that capacitor.plugins.json lists, then the app's.
        registerPlugin(SystemBars::class.java)
        val installed = JSONArray(host.assets.open("capacitor.plugins.json").bufferedReader().use { it.readText() })
        for (i in 0 until installed.length()) {
            registerPlugin(Class.forName(installed.getJSONObject(i).getString("classpath")).asSubclass(Plugin::class.java))
        }
        pluginClasses.forEach { registerPlugin(it) }
        loadCordovaPlugins()
        // This stub loads pages from file URLs; Capacitor serves the web assets from a local
        // server on a localhost origin.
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

    // The Cordova plug-ins: each <feature> of res/xml/config.xml with its android-package, built with this bridge as their CordovaInterface.
    private fun loadCordovaPlugins() {
        val parser = host.resources.getXml(host.resources.getIdentifier("config", "xml", host.packageName))
        var feature: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            if (parser.name == "feature") feature = parser.getAttributeValue(null, "name")
            if (parser.name == "param" && parser.getAttributeValue(null, "name") == "android-package") {
                val plugin = Class.forName(parser.getAttributeValue(null, "value")).getDeclaredConstructor().newInstance() as CordovaPlugin
                cordovaPlugins[feature!!] = plugin.also { it.cordova = this }
            }
        }
    }

    fun getCordovaPlugin(service: String) = cordovaPlugins[service]

    // A Cordova call of the web layer: the plug-in's service name, the action and its JSON arguments.
    fun callCordovaPluginMethod(service: String, action: String, actionArgs: String, call: PluginCall) {
        call.bridge = this
        val plugin = cordovaPlugins[service] ?: return call.reject("Cordova plugin $service is not installed")
        handler.post {
            try {
                if (!plugin.execute(action, JSONArray(actionArgs), CallbackContext(call))) call.reject("Invalid action $action")
            } catch (e: Exception) {
                call.reject(e.message, e)
            }
        }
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
