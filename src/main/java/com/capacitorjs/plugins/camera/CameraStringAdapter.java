/*
 * Turns a CameraPlugin method that takes a String into a Kotlin one-argument function. Variant 0
 * calls CameraPlugin.f and any other value calls CameraPlugin.g, each with the plugin and the
 * value cast to String.
 */
package com.capacitorjs.plugins.camera;

import kotlin.jvm.functions.Function1;

public final class CameraStringAdapter implements Function1 {
    // Selects which CameraPlugin handler invoke() forwards to.
    public final int variant;
    public final CameraPlugin plugin;

    public CameraStringAdapter(CameraPlugin plugin, int variant) {
        this.variant = variant;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                return CameraPlugin.f(this.plugin, (String) value);
            default:
                return CameraPlugin.g(this.plugin, (String) value);
        }
    }
}
