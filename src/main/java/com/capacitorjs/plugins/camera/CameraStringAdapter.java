package com.capacitorjs.plugins.camera;

import u7.l_2;

public final class CameraStringAdapter implements l_2 {
    // Selects which CameraPlugin handler invoke() forwards to.
    public final int variant;
    public final CameraPlugin plugin;

    public CameraStringAdapter(CameraPlugin plugin, int variant) {
        this.variant = variant;
        this.plugin = plugin;
    }

    @Override // u7.l_2
    public final Object invoke(Object value) {
        // Variant 0 goes to f and every other value goes to g. The argument must be a String, or
        // the cast throws.
        switch (this.variant) {
            case 0:
                return CameraPlugin.f(this.plugin, (String) value);
            default:
                return CameraPlugin.g(this.plugin, (String) value);
        }
    }
}
