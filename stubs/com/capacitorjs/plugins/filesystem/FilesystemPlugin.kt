// Stand-in for Capacitor's Filesystem plug-in.
package com.capacitorjs.plugins.filesystem

import android.os.Handler
import android.os.Looper
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.plugin.util.HttpRequestHandler

@CapacitorPlugin(name = "Filesystem")
class FilesystemPlugin : Plugin(), LegacyFilesystemImplementation.FilesystemDownloadCallback {
    private val legacy = lazy(FilesystemIdGenerator(0))
    private var download: PluginCall? = null

    @PluginMethod
    fun downloadFile(call: PluginCall) {
        download = call
        val url = call.getString("url")
        // Progress goes out on every download and without a url field, unlike Capacitor, which
        // sends progress events only when the call's progress option is true.
        val emitter = HttpRequestHandler.ProgressEmitter { bytes, total ->
            notifyListeners("progress", JSObject().put("bytes", bytes).put("contentLength", total))
        }
        val task = FilesystemDownloadTask(legacy.value as LegacyFilesystemImplementation, url, call, bridge, emitter, Handler(Looper.getMainLooper()), this)
        Thread { task.invoke() }.start()
    }

    override fun onSuccess(result: JSObject) = download!!.resolve(result)

    override fun onError(e: Exception) = download!!.reject(e.message, e)

    companion object {
        @JvmStatic
        fun d(): Any = LegacyFilesystemImplementation()
    }
}
