// Stand-in for the live-update plug-in's owner object of an update-check request.
package ee.talteza.capacitor_updater;

public final class PluginHolder {
    public final CapacitorUpdaterPlugin plugin;

    public PluginHolder(CapacitorUpdaterPlugin plugin) {
        this.plugin = plugin;
    }
}
