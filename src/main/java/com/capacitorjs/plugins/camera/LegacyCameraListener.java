/*
 * Serves the legacy camera flow as both the bottom sheet selection listener and an activity result
 * callback, carrying the flow and the PluginCall into static LegacyCameraFlow methods.
 * onSelected() ignores the variant and passes the chosen id to LegacyCameraFlow.b.
 */
package com.capacitorjs.plugins.camera;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.getcapacitor.PluginCall;

import java.util.List;

/**
 * Listener for the camera bottom sheet and activity results in the legacy camera flow.
 */
public final class LegacyCameraListener
    implements CameraBottomSheetDialogFragment.BottomSheetOnSelectedListener, ActivityResultCallback {
    public final int variant;
    public final LegacyCameraFlow flow;
    public final PluginCall call;

    public LegacyCameraListener(LegacyCameraFlow legacyCameraFlow, PluginCall pluginCall, int variant) {
        this.variant = variant;
        this.flow = legacyCameraFlow;
        this.call = pluginCall;
    }

    @Override // com.capacitorjs.plugins.camera.CameraBottomSheetDialogFragment.BottomSheetOnSelectedListener
    public final void onSelected(int id) {
        LegacyCameraFlow.b(this.flow, this.call, id);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Variant 1 expects a List of results and calls LegacyCameraFlow.c; every other variant
        // expects a single Uri and calls LegacyCameraFlow.a.
        switch (this.variant) {
            case 1:
                LegacyCameraFlow.c(this.flow, this.call, (List) obj);
                return;
            default:
                LegacyCameraFlow.a(this.flow, this.call, (Uri) obj);
                return;
        }
    }
}
