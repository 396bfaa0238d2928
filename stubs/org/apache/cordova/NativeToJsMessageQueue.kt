// Stand-in for Cordova's NativeToJsMessageQueue.
package org.apache.cordova

class NativeToJsMessageQueue {
    abstract class BridgeMode {
        abstract fun onNativeToJsMessageAvailable(queue: NativeToJsMessageQueue)
    }

    private val queue = ArrayList<String>()
    var bridgeMode: BridgeMode? = null

    fun addJavaScript(js: String) {
        synchronized(this) { queue.add(js) }
        bridgeMode?.onNativeToJsMessageAvailable(this)
    }

    /**
     * Drains the whole queue; Cordova's stops at a cutoff.
     */
    @Synchronized
    fun popAndEncodeAsJs(): String? = if (queue.isEmpty()) null else queue.joinToString("\n").also { queue.clear() }
}
