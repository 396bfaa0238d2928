/*
 * Adapts IonCameraFlow result handling to the AndroidX ActivityResultCallback interface, so one
 * class serves several launchers. The int given at construction picks which static IonCameraFlow
 * method receives the flow and the result.
 */
package com.capacitorjs.plugins.camera;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CameraActivityResultHandler implements ActivityResultCallback {
    // Selects which IonCameraFlow result handler is called.
    public final int variant;
    public final IonCameraFlow flow;

    public CameraActivityResultHandler(IonCameraFlow ionCameraFlow, int variant) {
        this.variant = variant;
        this.flow = ionCameraFlow;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object activityResult) {
        // Variants 0 to 4 each map to one method; any other value, including a negative one, falls
        // through to IonCameraFlow.b.
        switch (this.variant) {
            case 0:
                // Every case casts to ActivityResult, so only launchers that deliver that type may
                // use this callback.
                IonCameraFlow.h(this.flow, (ActivityResult) activityResult);
                return;
            case 1:
                IonCameraFlow.k(this.flow, (ActivityResult) activityResult);
                return;
            case 2:
                IonCameraFlow.d(this.flow, (ActivityResult) activityResult);
                return;
            case 3:
                IonCameraFlow.f(this.flow, (ActivityResult) activityResult);
                return;
            case 4:
                IonCameraFlow.j(this.flow, (ActivityResult) activityResult);
                return;
            default:
                IonCameraFlow.b(this.flow, (ActivityResult) activityResult);
                return;
        }
    }
}
