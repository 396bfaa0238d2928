// Stand-in for the live-update plug-in's bundle status (minified name).
package ee.talteza.capacitor_updater;

public enum c_2 {
    SUCCESS, ERROR, PENDING, DOWNLOADING, DELETED
}
