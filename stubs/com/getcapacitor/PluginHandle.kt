// Stand-in for Capacitor's PluginHandle.
package com.getcapacitor

import com.getcapacitor.annotation.CapacitorPlugin

class PluginHandle(bridge: Bridge, pluginClass: Class<out Plugin>) {
    val id: String = pluginClass.getAnnotation(CapacitorPlugin::class.java).name.ifEmpty { pluginClass.simpleName }
    /**
     * Unlike Capacitor, the new instance's load() is never called here.
     */
    val instance: Plugin = pluginClass.getDeclaredConstructor().newInstance().also { it.bridge = bridge }
    val methods = pluginClass.methods.filter { it.isAnnotationPresent(PluginMethod::class.java) }.associateBy { it.name }

    fun invoke(methodName: String, call: PluginCall) {
        (methods[methodName] ?: throw NoSuchMethodException("$id.$methodName")).invoke(instance, call)
    }
}
