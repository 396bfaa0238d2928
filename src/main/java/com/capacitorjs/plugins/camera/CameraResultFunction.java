/*
 * Exposes several IonCameraFlow result steps through one Kotlin one-argument function type, with
 * the int variant fixed at construction choosing the target. Each target takes the flow plus the
 * argument cast to the type it expects, so a caller must pair the variant with a matching
 * argument. That means a List for 0 and 2, a y6.e_2 for 4, a String for 7, and a y6.c_2 for 1, 3,
 * 5, 6, 8 and any other value.
 */
package com.capacitorjs.plugins.camera;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CameraResultFunction implements Function1 {
    // Selects which IonCameraFlow result step invoke() forwards to.
    public final int variant;
    public final IonCameraFlow flow;

    public CameraResultFunction(IonCameraFlow ionCameraFlow, int variant) {
        this.variant = variant;
        this.flow = ionCameraFlow;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return IonCameraFlow$processResultEditFromGallery$1.b(this.flow, (List) obj);
            case 1:
                return IonCameraFlow$processResultEditFromGallery$1.a(this.flow, (y6.c_2) obj);
            case 2:
                return IonCameraFlow$processResultFromGallery$1.b(this.flow, (List) obj);
            case 3:
                return IonCameraFlow$processResultFromGallery$1.a(this.flow, (y6.c_2) obj);
            case 4:
                return IonCameraFlow$processResultFromVideo$2.b(this.flow, (y6.e_2) obj);
            case 5:
                return IonCameraFlow$processResultFromVideo$2.a(this.flow, (y6.c_2) obj);
            case 6:
                return IonCameraFlow.g(this.flow, (y6.c_2) obj);
            case 7:
                return IonCameraFlow.c(this.flow, (String) obj);
            case 8:
                return IonCameraFlow.i(this.flow, (y6.c_2) obj);
            // Any variant above 8 or below 0 reaches IonCameraFlow.e.
            default:
                return IonCameraFlow.e(this.flow, (y6.c_2) obj);
        }
    }
}
