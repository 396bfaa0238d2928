// Stand-in for the live-update plug-in's logger (minified name).
package ee.talteza.capacitor_updater;

import android.util.Log;

public final class a1_2 {
    static final String TAG = "CapacitorUpdater";

    public void a(String message) {
        Log.d(TAG, message);
    }

    public void c(String message) {
        Log.i(TAG, message);
    }

    public void e(String message) {
        Log.e(TAG, message);
    }

    public void error(String message) {
        e(message);
    }

    public void info(String message) {
        c(message);
    }
}
