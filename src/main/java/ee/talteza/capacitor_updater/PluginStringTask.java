/*
 * Runs one of four static CapacitorUpdaterPlugin actions with the plugin and a string value. The
 * mode picks runValueTask for 0, applyValueTask for 1, processValueTask for 2, and notifyValueTask
 * for every other value, negative values included.
 */
package ee.talteza.capacitor_updater;

public final class PluginStringTask implements Runnable {

    public final int mode;
    public final CapacitorUpdaterPlugin plugin;
    public final String value;

    public PluginStringTask(CapacitorUpdaterPlugin plugin, String value, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.value = value;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CapacitorUpdaterPlugin.runValueTask(plugin, value);
                break;
            case 1:
                CapacitorUpdaterPlugin.applyValueTask(plugin, value);
                break;
            case 2:
                CapacitorUpdaterPlugin.processValueTask(plugin, value);
                break;
            default:
                CapacitorUpdaterPlugin.notifyValueTask(plugin, value);
                break;
        }
    }
}
