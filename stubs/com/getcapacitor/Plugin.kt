// Stand-in for Capacitor's Plugin.
package com.getcapacitor

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.m_2
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.PermissionCallback

open class Plugin {
    lateinit var bridge: Bridge
        internal set

    private val listeners = HashMap<String?, MutableList<PluginCall>>()
    private val retained = HashMap<String?, MutableList<JSObject>>()
    /**
     * This set lives only in memory; Capacitor keeps denied permission states in shared
     * preferences across launches.
     */
    private val requested = HashSet<String>()
    val context: Context get() = bridge.context
    val activity: m_2 get() = bridge.getActivity()

    open fun load() {
    }

    protected open fun handleOnDestroy() {
        listeners.clear()
    }

    internal fun destroy() = handleOnDestroy()

    @PluginMethod
    fun addListener(call: PluginCall) {
        val event = call.getString("eventName")
        call.keepAlive = true
        listeners.getOrPut(event) { ArrayList() }.add(call)
        retained.remove(event)?.forEach { call.resolve(it) }
    }

    @JvmOverloads
    protected fun notifyListeners(eventName: String?, data: JSObject, retainUntilConsumed: Boolean = false) {
        val calls = listeners[eventName]
        if (calls != null) calls.forEach { it.resolve(data) }
        else if (retainUntilConsumed) retained.getOrPut(eventName) { ArrayList() }.add(data)
    }

    private fun strings(aliases: Array<out String>) = javaClass.getAnnotation(CapacitorPlugin::class.java).permissions
        .filter { it.alias in aliases }.flatMap { it.strings.asList() }

    fun isPermissionDeclared(alias: String) = strings(arrayOf(alias)).isNotEmpty()

    fun getPermissionState(alias: String): PermissionState {
        val missing = strings(arrayOf(alias)).firstOrNull { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        return when {
            missing == null -> PermissionState.GRANTED
            activity.shouldShowRequestPermissionRationale(missing) -> PermissionState.PROMPT_WITH_RATIONALE
            alias in requested -> PermissionState.DENIED
            else -> PermissionState.PROMPT
        }
    }

    protected fun requestPermissionForAlias(alias: String, call: PluginCall, callbackName: String) =
        requestPermissionForAliases(arrayOf(alias), call, callbackName)

    protected fun requestPermissionForAliases(aliases: Array<String>, call: PluginCall, callbackName: String) {
        requested.addAll(aliases)
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register("permissions" + call.callbackId, ActivityResultContracts.RequestMultiplePermissions()) {
            launcher.unregister()
            val callback = javaClass.declaredMethods.first { it.name == callbackName && it.isAnnotationPresent(PermissionCallback::class.java) }
            callback.isAccessible = true
            try {
                callback.invoke(this, call)
            } catch (e: Exception) {
                call.reject((e.cause ?: e).message, e)
            }
        }
        launcher.launch(strings(aliases).toTypedArray())
    }
}
