// Stand-in for Capacitor's MockCordovaWebViewImpl.
package com.getcapacitor.cordova

import android.webkit.WebView
import app.dispatch.DispatchRunnable
import org.apache.cordova.NativeToJsMessageQueue

class MockCordovaWebViewImpl {
    class CapacitorEvalBridgeMode(private val webView: WebView) : NativeToJsMessageQueue.BridgeMode() {
        override fun onNativeToJsMessageAvailable(queue: NativeToJsMessageQueue) {
            webView.post(DispatchRunnable(9, this, queue))
        }

        companion object {
            @JvmStatic
            fun a(mode: CapacitorEvalBridgeMode, queue: NativeToJsMessageQueue) {
                queue.popAndEncodeAsJs()?.let { mode.webView.evaluateJavascript(it, null) }
            }
        }
    }
}
