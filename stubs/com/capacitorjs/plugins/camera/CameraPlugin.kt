// Stand-in for Capacitor's Camera plug-in.
package com.capacitorjs.plugins.camera

import android.Manifest
import com.getcapacitor.PermissionState
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback

/**
 * Only the camera alias is declared here, unlike Capacitor's Camera plug-in, which also declares a
 * photos alias that it checks and requests for gallery access.
 */
@CapacitorPlugin(name = "Camera", permissions = [Permission(alias = "camera", strings = [Manifest.permission.CAMERA])])
class CameraPlugin : Plugin() {
    private lateinit var flow: IonCameraFlow
    private lateinit var legacy: LegacyCameraFlow

    override fun load() {
        flow = IonCameraFlow(this)
        legacy = LegacyCameraFlow(this)
    }

    // The legacy flow: the camera-or-gallery prompt.
    @PluginMethod
    fun getPhoto(call: PluginCall) = legacy.prompt(call)

    @PluginMethod
    fun takePhoto(call: PluginCall) {
        if (CameraStringAdapter(this, 0).invoke("camera") == PermissionState.GRANTED) flow.takePhoto(call)
        else CameraThreeArgAdapter(this, 0).invoke("camera", call, "cameraPermissionsCallback")
    }

    @PermissionCallback
    private fun cameraPermissionsCallback(call: PluginCall) {
        if (getPermissionState("camera") == PermissionState.GRANTED) flow.takePhoto(call) else call.reject("User denied access to camera")
    }

    companion object {
        @JvmStatic
        fun f(p: CameraPlugin, alias: String): Any = p.getPermissionState(alias)

        @JvmStatic
        fun g(p: CameraPlugin, alias: String): Any = p.isPermissionDeclared(alias)

        @JvmStatic
        fun e(p: CameraPlugin, alias: String, call: PluginCall, callbackName: String): Any = p.requestPermissionForAlias(alias, call, callbackName)

        @JvmStatic
        fun d(p: CameraPlugin, aliases: Array<String>, call: PluginCall, callbackName: String): Any =
            p.requestPermissionForAliases(aliases, call, callbackName)
    }
}
