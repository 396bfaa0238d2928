/*
 * Serves two roles depending on which method is called: as a shake-menu action it leaves or
 * reloads a preview session, and as a result callback it turns an update-check response map into
 * either a reported outcome or a download start. The owner must be an UpdateContext for the menu
 * role and a PluginHolder for the result role; a mismatched owner makes the cast throw
 * ClassCastException.
 */
package ee.talteza.capacitor_updater;

import com.getcapacitor.JSObject;

import java.util.HashMap;
import java.util.Objects;

public final class UpdateCheckCallback implements ResultCallback {

    public final int mode;
    public final Object owner;

    public UpdateCheckCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 leaves the preview session and any other mode reloads it, returning the plugin's
     * boolean unchanged.
     */
    public boolean onShakeMenuAction() {
        switch (mode) {
            case 0:
                return ((UpdateContext) owner).plugin.leavePreviewSessionFromShakeMenu();
            default:
                return ((UpdateContext) owner).plugin.reloadPreviewSessionFromShakeMenu();
        }
    }

    @Override
    public void a(HashMap<String, Object> data) {
        CapacitorUpdaterPlugin plugin = ((PluginHolder) owner).plugin;
        // While checks are suppressed, the response is dropped with no logging or notification.
        if (!CapacitorUpdaterPlugin.isUpdateCheckSuppressed(plugin)) {
            JSObject jsonResponse = JsonUtils.toJSObject(data);

            // An "error" or "kind" key takes priority over "version", so a response carrying both
            // is reported as an outcome and never starts a download.
            if (jsonResponse.has("error") || jsonResponse.has("kind")) {
                BundleInfo current = plugin.implementation.getCurrentBundle();

                String error = jsonResponse.has("error") ? jsonResponse.getString("error") : "";
                String message = jsonResponse.has("message") ? jsonResponse.getString("message") : "server did not provide a message";
                // A missing or non-numeric status code becomes 0.
                int code = jsonResponse.has("statusCode") ? jsonResponse.optInt("statusCode", 0) : 0;
                String kind = CapacitorUpdaterPlugin.normalizeResultKind(plugin, jsonResponse.has("kind") ? jsonResponse.getString("kind") : null);
                // Without a "version" key, the current bundle's version name is reported instead.
                String version = jsonResponse.has("version") ? jsonResponse.getString("version") : current.getVersionName();
                CapacitorUpdaterPlugin.notifyUpdateCheckResult(plugin, kind, error, message, code, version, current);

                // Only the exact strings "failed" and "blocked" get their own log lines; every
                // other normalized kind is logged as no new version.
                if ("failed".equals(kind)) {
                    CapacitorUpdaterPlugin.getLogger(plugin).error("getLatest failed with error: " + error + ", message: " + message);
                } else if ("blocked".equals(kind)) {
                    CapacitorUpdaterPlugin.getLogger(plugin).info("Update check blocked with error: " + error);
                } else {
                    CapacitorUpdaterPlugin.getLogger(plugin).info("No new version available");
                }
            } else if (jsonResponse.has("version")) {
                String newVersion = jsonResponse.getString("version");
                // A version equal to the current bundle's is ignored without logging; a response
                // of "1.2.0" while the current bundle is "1.1.0" logs the new version and starts a
                // download.
                if (!Objects.equals(newVersion, plugin.implementation.getCurrentBundle().getVersionName())) {
                    CapacitorUpdaterPlugin.getLogger(plugin).info("New version found: " + newVersion);
                    // This check keeps a second response from starting a duplicate download while
                    // one is running.
                    if (!CapacitorUpdaterPlugin.isDownloadInProgress(plugin)) {
                        CapacitorUpdaterPlugin.startUpdateDownload(plugin);
                    } else {
                        CapacitorUpdaterPlugin.getLogger(plugin).info("Download already in progress, skipping duplicate download request");
                    }
                }
            }
        }
    }
}
