// Stand-in for the live-update Capacitor plug-in (capacitor_updater).
package ee.talteza.capacitor_updater;

import android.os.Handler;
import android.os.Looper;
import com.capacitorjs.plugins.browser.BrowserOpenCallback;
import com.capacitorjs.plugins.splashscreen.SplashActionRunnable;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.play.core.appupdate.a_2;
import com.google.firebase.messaging.i_2;
import java.net.URL;
import java.util.HashMap;

@CapacitorPlugin(name = "CapacitorUpdater")
public class CapacitorUpdaterPlugin extends Plugin {
    public final j0_2 implementation = new j0_2(this);
    public UpdateContext menu;
    // The bundle that was live before the preview session began; null outside a preview session.
    public String previewFrom;
    volatile Thread download;

    @Override
    public void load() {
        implementation.i = getActivity();
        // The update server's URL, a setting like TransportRegistrar's datatransport URL.
        implementation.server = System.getProperty("capacitor_updater.url");
        menu = new UpdateContext(this, (BridgeActivity) getActivity());
        DownloadService.appId = getContext().getPackageName();
    }

    void emit(String event, JSObject data) {
        notifyListeners(event, data);
    }

    public static void v(Number value, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, value.longValue());
    }

    public static void J(CapacitorUpdaterPlugin p, URL url) {
        p.implementation.post(url.toString(), p.implementation.info(), new UpdateCheckCallback(new PluginHolder(p), 0));
    }

    public static void g(CapacitorUpdaterPlugin p, String id, PluginCall call, Boolean notify) {
        X(p, false, id, null, new BrowserOpenCallback(p, id, call, notify)::a);
    }

    public static void q(CapacitorUpdaterPlugin p, String id, PluginCall call, Boolean notify, HashMap result) {
        handleCallResult(call, result);
        if (notify) {
            p.implementation.W("channelChanged", result);
        }
    }

    public static void A(CapacitorUpdaterPlugin p, PluginCall call, String a, String b) {
        p.implementation.l0(a, b, new PluginResultCallback(call, 0));
    }

    public static void D(CapacitorUpdaterPlugin p, PluginCall call, String a, JSObject data) {
        p.implementation.post(p.implementation.server + "/" + a, data, new PluginResultCallback(call, 1));
    }

    // Self-assigns channel a; with flag, cb gets the update check of version b on it instead.
    public static void X(CapacitorUpdaterPlugin p, boolean flag, String a, String b, i_2 cb) {
        j0_2 u = p.implementation;
        u.post(u.server + "/channel_self", u.info().put("channel", a), r -> {
            if (flag && !r.containsKey("error")) {
                u.post(u.server + "/updates", u.info().put("channel", a).put("version_name", b), cb::a);
            } else {
                cb.a(r);
            }
        });
    }

    public static void handleUpdateTaskFailure(CapacitorUpdaterPlugin p, PluginCall call, Exception e) {
        call.reject("In-app update failed: " + e.getMessage(), e);
    }

    public static void handleUpdateInfoFailure(CapacitorUpdaterPlugin p, PluginCall call, Exception e) {
        call.reject("Failed to get app update info: " + e.getMessage(), e);
    }

    public static void handleUpdateInfo(CapacitorUpdaterPlugin p, PluginCall call, a_2 info) {
        call.resolve(new JSObject().put("updateAvailability", (Object) info.updateAvailability)
                .put("availableVersionCode", (Object) info.availableVersionCode).put("installStatus", (Object) info.installStatus));
    }

    public static void onTaskSuccess(PluginCall call, Void v) {
        call.resolve();
    }

    public static void resolveCallWithResult(PluginCall call, HashMap<String, Object> map) {
        call.resolve(JsonUtils.toJSObject(map));
    }

    public static void handleCallResult(PluginCall call, HashMap<String, Object> map) {
        if (map.containsKey("error")) {
            call.reject(String.valueOf(map.getOrDefault("message", map.get("error"))), String.valueOf(map.get("error")));
        } else {
            resolveCallWithResult(call, map);
        }
    }

    public static void runValueTask(CapacitorUpdaterPlugin p, String id) {
        p.previewFrom = p.implementation.current;
        applyValueTask(p, id);
    }

    public static void applyValueTask(CapacitorUpdaterPlugin p, String id) {
        p.getActivity().runOnUiThread(new SplashActionRunnable(p.menu, p.getBridge(), p.implementation, p.implementation.bundle(id), 8));
    }

    public static void processValueTask(CapacitorUpdaterPlugin p, String version) {
        p.implementation.l0("set", version);
    }

    public static void notifyValueTask(CapacitorUpdaterPlugin p, String version) {
        p.notifyListeners("updateAvailable", new JSObject().put("version", version));
    }

    public boolean leavePreviewSessionFromShakeMenu() {
        if (previewFrom == null) {
            return false;
        }
        applyValueTask(this, previewFrom);
        previewFrom = null;
        return true;
    }

    public boolean reloadPreviewSessionFromShakeMenu() {
        if (previewFrom == null) {
            return false;
        }
        applyValueTask(this, implementation.current);
        return true;
    }

    public static boolean isUpdateCheckSuppressed(CapacitorUpdaterPlugin p) {
        return p.previewFrom != null;
    }

    public static String normalizeResultKind(CapacitorUpdaterPlugin p, String kind) {
        return kind == null ? "failed" : kind.equals("failed") || kind.equals("blocked") ? kind : "up to date";
    }

    public static void notifyUpdateCheckResult(CapacitorUpdaterPlugin p, String kind, String error, String message, int statusCode, String version, BundleInfo current) {
        p.notifyListeners("updateCheckResult", new JSObject().put("kind", kind).put("error", error).put("message", message)
                .put("statusCode", (Object) statusCode).put("version", version).put("bundle", current.getId()));
    }

    public static a1_2 getLogger(CapacitorUpdaterPlugin p) {
        return p.implementation.a;
    }

    public static boolean isDownloadInProgress(CapacitorUpdaterPlugin p) {
        return p.download != null && p.download.isAlive();
    }

    public static void startUpdateDownload(CapacitorUpdaterPlugin p) {
        j0_2 u = p.implementation;
        p.download = new Thread(() -> u.post(u.server + "/updates", u.info(), r -> {
            if (r.get("url") != null) {
                u.download((String) r.get("version"), (String) r.get("url"));
            }
        }));
        p.download.start();
    }
}
