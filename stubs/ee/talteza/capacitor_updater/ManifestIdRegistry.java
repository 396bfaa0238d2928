// Stand-in for the live-update plug-in's registry of per-file downloads in flight, by manifest id.
package ee.talteza.capacitor_updater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class ManifestIdRegistry {
    public final Map<String, Future<?>> entries = new ConcurrentHashMap<>();

    public void q(String manifestId) {
        Future<?> f = entries.remove(manifestId);
        if (f != null) {
            f.cancel(true);
        }
    }
}
