/*
 * Wraps a PluginCall as a Kotlin no-argument function; invoking it later returns IonCameraFlow.a
 * applied to that call.
 */
package com.capacitorjs.plugins.camera;

import com.getcapacitor.PluginCall;

import kotlin.jvm.functions.Function0;

public final class CameraFlowInvoker implements Function0 {
    public final PluginCall call;

    public CameraFlowInvoker(PluginCall pluginCall) {
        this.call = pluginCall;
    }

    @Override
    public final Object invoke() {
        return IonCameraFlow.a(this.call);
    }
}
