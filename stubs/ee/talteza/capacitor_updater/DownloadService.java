// Stand-in for the live-update plug-in's DownloadService (its request identity).
package ee.talteza.capacitor_updater;

public final class DownloadService {
    public static String appId;
    public static String pluginVersion = "1.0.0";
    public static String osVersion = android.os.Build.VERSION.RELEASE;

    public static String buildUserAgent(String appId, String pluginVersion, String osVersion) {
        return "CapacitorUpdater/" + pluginVersion + " (" + appId + ") android/" + osVersion;
    }
}
