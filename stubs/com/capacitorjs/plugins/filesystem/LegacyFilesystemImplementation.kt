// Stand-in for Capacitor's LegacyFilesystemImplementation.
package com.capacitorjs.plugins.filesystem

import android.os.Handler
import app.dispatch.DispatchRunnable
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.plugin.util.HttpRequestHandler
import java.io.File

class LegacyFilesystemImplementation {
    interface FilesystemDownloadCallback {
        fun onSuccess(result: JSObject)

        fun onError(e: Exception)
    }

    companion object {
        @JvmStatic
        fun c(impl: LegacyFilesystemImplementation, url: String, call: PluginCall, bridge: Bridge,
              emitter: HttpRequestHandler.ProgressEmitter, handler: Handler, callback: FilesystemDownloadCallback): Any {
            // The file always lands under the app's files directory; Capacitor resolves the path
            // against the call's directory option.
            val file = File(bridge.context.filesDir, call.getString("path"))
            try {
                HttpRequestHandler.download(url, file, emitter)
                handler.post(DispatchRunnable(7, callback, JSObject().put("path", file.absolutePath)))
            } catch (e: Exception) {
                handler.post(DispatchRunnable(8, callback, e))
            }
            return Unit
        }

        @JvmStatic
        fun b(callback: FilesystemDownloadCallback, result: JSObject) = callback.onSuccess(result)

        @JvmStatic
        fun a(callback: FilesystemDownloadCallback, e: Exception) = callback.onError(e)
    }
}
