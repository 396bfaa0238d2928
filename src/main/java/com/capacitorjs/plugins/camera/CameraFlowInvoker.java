package com.capacitorjs.plugins.camera;

import com.getcapacitor.PluginCall;

import u7.a_2;

public final class CameraFlowInvoker implements a_2 {
    public final PluginCall call;

    public CameraFlowInvoker(PluginCall pluginCall) {
        this.call = pluginCall;
    }

    /**
     * Defers IonCameraFlow.a until invoke() runs, using the call captured at construction.
     */
    @Override // u7.a_2
    public final Object invoke() {
        return IonCameraFlow.a(this.call);
    }
}
