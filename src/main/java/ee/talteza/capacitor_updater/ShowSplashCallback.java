/*
 * When a result map arrives, posts a SplashActionRunnable with action code 7 to the owner's
 * activity UI thread, carrying the owner, dialog, shared flags and result. The handling therefore
 * runs on the UI thread whatever thread delivered the result.
 */
package ee.talteza.capacitor_updater;

import java.util.HashMap;

public final class ShowSplashCallback implements ResultCallback {

    public final UpdateContext owner;
    public final android.app.AlertDialog dialog;
    public final boolean[] flags;

    public ShowSplashCallback(UpdateContext owner, android.app.AlertDialog dialog, boolean[] flags) {
        this.owner = owner;
        this.dialog = dialog;
        this.flags = flags;
    }

    @Override
    public void a(HashMap<String, Object> result) {
        owner.activity.runOnUiThread(new com.capacitorjs.plugins.splashscreen.SplashActionRunnable(owner, dialog, flags, result, 7));
    }
}
