// Stand-in for Capacitor's LegacyCameraFlow.
package com.capacitorjs.plugins.camera

import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

class LegacyCameraFlow(private val plugin: CameraPlugin) {
    fun prompt(call: PluginCall) = CameraBottomSheetDialogFragment.show(plugin.activity, LegacyCameraListener(this, call, 0))

    companion object {
        @JvmStatic
        fun b(f: LegacyCameraFlow, call: PluginCall, index: Int) {
            if (index == 0) return f.plugin.takePhoto(call)
            val multiple = call.getBoolean("multiple", false) == true
            val contract = (if (multiple) PickMultipleVisualMedia() else PickVisualMedia()) as ActivityResultContract<PickVisualMediaRequest, Any?>
            f.plugin.activity.activityResultRegistry.register("pick" + call.callbackId, contract, LegacyCameraListener(f, call, if (multiple) 1 else 0))
                .launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
        }

        @JvmStatic
        fun c(f: LegacyCameraFlow, call: PluginCall, uris: List<*>) {
            if (uris.isEmpty()) CameraFlowInvoker(call).invoke()
            else call.resolve(JSObject().put("photos", JSArray().apply { uris.forEach { put(JSObject().put("path", "$it")) } }))
        }

        @JvmStatic
        fun a(f: LegacyCameraFlow, call: PluginCall, uri: Uri?) {
            // This stub resolves with the raw uri under path; Capacitor's Camera returns processed
            // image data such as webPath and format.
            if (uri == null) CameraFlowInvoker(call).invoke() else call.resolve(JSObject().put("path", "$uri"))
        }
    }
}
