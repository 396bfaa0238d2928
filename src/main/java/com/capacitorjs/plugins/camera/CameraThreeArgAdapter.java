/*
 * Presents one of two CameraPlugin methods as a Kotlin three-argument function, chosen by the
 * variant. Both receive the plugin, a PluginCall second and a String third. They differ only in
 * the first argument: a single String for variant 0 and a String array for any other variant.
 */
package com.capacitorjs.plugins.camera;

import com.getcapacitor.PluginCall;

import kotlin.jvm.functions.Function3;

public final class CameraThreeArgAdapter implements Function3 {
    // Selects which CameraPlugin handler invoke() forwards to.
    public final int variant;
    public final CameraPlugin plugin;

    public CameraThreeArgAdapter(CameraPlugin plugin, int variant) {
        this.variant = variant;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object value, Object pluginCall, Object extra) {
        switch (this.variant) {
            case 0: {
                String text = (String) value;
                PluginCall call = (PluginCall) pluginCall;
                String extraText = (String) extra;
                return CameraPlugin.e(this.plugin, text, call, extraText);
            }
            default: {
                // A non-zero variant must be given an array here; a plain String fails this cast.
                String[] texts = (String[]) value;
                PluginCall call = (PluginCall) pluginCall;
                String extraText = (String) extra;
                return CameraPlugin.d(this.plugin, texts, call, extraText);
            }
        }
    }
}
