// Stand-in for Capacitor's IonCameraFlow$processResultFromGallery$1.
package com.capacitorjs.plugins.camera;

import java.util.List;

public class IonCameraFlow$processResultFromGallery$1 {
    public static Object b(IonCameraFlow f, List results) {
        return IonCameraFlow.list(f, results);
    }

    public static Object a(IonCameraFlow f, y6.c_2 error) {
        return IonCameraFlow.e(f, error);
    }
}
