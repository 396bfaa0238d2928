/*
 * Forwards results for a PluginCall to CapacitorUpdaterPlugin: task success goes to onTaskSuccess,
 * and a result map goes to resolveCallWithResult in mode 1 or to handleCallResult in any other
 * mode.
 */
package ee.talteza.capacitor_updater;

import com.getcapacitor.PluginCall;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

public final class PluginResultCallback implements OnSuccessListener<Object>, ResultCallback {

    public final int mode;
    public final PluginCall call;

    public PluginResultCallback(PluginCall call, int mode) {
        this.mode = mode;
        this.call = call;
    }

    /**
     * Only a null result passes the cast to Void; any other object makes it throw
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object result) {
        CapacitorUpdaterPlugin.onTaskSuccess(call, (Void) result);
    }

    @Override
    public void a(HashMap<String, Object> map) {
        switch (mode) {
            case 1:
                CapacitorUpdaterPlugin.resolveCallWithResult(call, map);
                break;
            default:
                CapacitorUpdaterPlugin.handleCallResult(call, map);
                break;
        }
    }
}
