// Stand-in for the live-update plug-in's shake-menu controller.
package ee.talteza.capacitor_updater;

import com.getcapacitor.BridgeActivity;

public final class UpdateContext extends w1_2 {
    public final BridgeActivity activity;
    public final CapacitorUpdaterPlugin plugin;

    public UpdateContext(CapacitorUpdaterPlugin plugin, BridgeActivity activity) {
        super(activity);
        this.activity = activity;
        this.plugin = plugin;
    }

    public void showMessage(String message) {
        g(message);
    }
}
