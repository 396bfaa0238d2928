// Stand-in for Capacitor's IonCameraFlow$processResultFromVideo$2.
package com.capacitorjs.plugins.camera;

public class IonCameraFlow$processResultFromVideo$2 {
    public static Object b(IonCameraFlow f, y6.e_2 result) {
        return IonCameraFlow.c(f, result.uri);
    }

    public static Object a(IonCameraFlow f, y6.c_2 error) {
        return IonCameraFlow.e(f, error);
    }
}
