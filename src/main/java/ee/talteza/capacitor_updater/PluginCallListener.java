/*
 * Routes the outcome of a task, together with the plugin and the pending call, to static handlers
 * on CapacitorUpdaterPlugin. Failures go to handleUpdateTaskFailure in mode 1 and to
 * handleUpdateInfoFailure in any other mode, while success always goes to handleUpdateInfo.
 */
package ee.talteza.capacitor_updater;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class PluginCallListener implements OnSuccessListener<Object>, OnFailureListener {

    public final int mode;
    public final CapacitorUpdaterPlugin plugin;
    public final PluginCall call;

    public PluginCallListener(CapacitorUpdaterPlugin plugin, PluginCall call, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (mode) {
            case 1:
                CapacitorUpdaterPlugin.handleUpdateTaskFailure(plugin, call, exception);
                break;
            default:
                CapacitorUpdaterPlugin.handleUpdateInfoFailure(plugin, call, exception);
                break;
        }
    }

    /**
     * The mode is ignored here, and a result of any type other than the cast type makes the cast
     * throw ClassCastException.
     */
    @Override
    public void onSuccess(Object result) {
        CapacitorUpdaterPlugin.handleUpdateInfo(plugin, call, (com.google.android.play.core.appupdate.a_2) result);
    }
}
