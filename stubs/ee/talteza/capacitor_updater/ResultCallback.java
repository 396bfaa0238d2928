// Stand-in for the live-update plug-in's answer callback.
package ee.talteza.capacitor_updater;

import java.util.HashMap;

public interface ResultCallback {
    void a(HashMap<String, Object> result);
}
