// Stand-in for the live-update plug-in's request callback (minified name).
package ee.talteza.capacitor_updater;

public interface d_2 extends ResultCallback {
}
