// Stand-in for Capacitor's StatusBar plug-in.
package com.capacitorjs.plugins.statusbar

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin
import transport.cct.TaggedDelegate

@CapacitorPlugin(name = "StatusBar")
class StatusBarPlugin : Plugin() {
    lateinit var bar: StatusBar

    override fun load() {
        bar = StatusBar(activity, TaggedDelegate(this, 0))
    }

    companion object {
        private fun toJS(info: StatusBarInfo) = JSObject().apply {
            put("visible", info.visible)
            put("style", info.style)
            put("color", info.color)
            put("overlays", info.overlays)
            put("height", info.height)
        }

        @JvmStatic
        fun h(plugin: StatusBarPlugin, eventName: String?, info: StatusBarInfo?) {
            plugin.notifyListeners(eventName, toJS(info!!), true)
        }
    }
}
