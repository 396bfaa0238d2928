// Stand-in for Capacitor's PluginCall.
package com.getcapacitor

import android.util.Log

class PluginCall(val callbackId: String?, val methodName: String?, val data: JSObject) {
    internal var bridge: Bridge? = null
    internal var pluginId: String? = null
    var keepAlive = false
    private var answered = false

    var result: JSObject? = null
        private set
    var error: JSObject? = null
        private set

    fun getString(key: String): String? = data.getString(key)

    fun getBoolean(key: String, defaultValue: Boolean?): Boolean? = data.opt(key) as? Boolean ?: defaultValue

    fun resolve() = resolve(JSObject())

    fun resolve(data: JSObject) = answer(data, null)

    @JvmOverloads
    fun reject(message: String?, code: String? = null, error: Exception? = null) {
        Log.e("Capacitor", "$message", error)
        answer(null, JSObject().put("message", message).put("code", code))
    }

    fun reject(message: String?, error: Exception?) = reject(message, null, error)

    @Synchronized
    private fun answer(ok: JSObject?, err: JSObject?) {
        if (answered) return
        answered = !keepAlive
        result = ok
        error = err
        val message = JSObject().put("callbackId", callbackId).put("pluginId", pluginId).put("methodName", methodName)
            .put("success", err == null).put(if (err == null) "data" else "error", err ?: ok)
        bridge?.eval("window.Capacitor.fromNative($message)")
    }
}
