/*
 * Defers one of several unrelated operations behind a single Runnable. The constructor stores a
 * target and up to three arguments as plain Objects, and run() switches on the variant, casts them
 * to the types that case expects, and either calls a static method or does the work inline.
 * Variants 0 to 5 call splash screen, bridge, system bar and updater methods. Variant 6 records a
 * failed bundle download, 7 builds a channel picker dialog from a channel response, 8 applies a
 * bundle and reloads the web view, and any other value cancels and reschedules work.
 */
package com.capacitorjs.plugins.splashscreen;

import app.dispatch.n_2;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.m_2;
import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginHandle;
import com.getcapacitor.plugin.SystemBars;

import ee.talteza.capacitor_updater.CapacitorUpdaterPlugin;
import ee.talteza.capacitor_updater.a1_2;
import ee.talteza.capacitor_updater.d1_2;
import ee.talteza.capacitor_updater.e1_2;
import ee.talteza.capacitor_updater.j0_2;
import ee.talteza.capacitor_updater.q1_2;
import ee.talteza.capacitor_updater.v1_2;
import ee.talteza.capacitor_updater.w1_2;
import ee.talteza.capacitor_updater.y0_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public final class SplashActionRunnable implements Runnable {
    // Selects which deferred operation run() performs.
    public final int variant;
    /**
     * These fields have no fixed types, so the constructor arguments must be in the order the
     * selected case casts them, or run() fails at a cast.
     */
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public SplashActionRunnable(Object target, Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                SplashScreen.e((SplashScreen) this.target, (m_2) this.first, (SplashScreenSettings) this.second, (Animator.AnimatorListener) this.third);
                return;
            case 1:
                Bridge.a((Bridge) this.target, (PluginHandle) this.first, (String) this.second, (PluginCall) this.third);
                return;
            case 2:
                SystemBars.e((SystemBars) this.target, (String) this.first, (String) this.second, (PluginCall) this.third);
                return;
            case 3:
                CapacitorUpdaterPlugin.g((CapacitorUpdaterPlugin) this.target, (String) this.first, (PluginCall) this.second, (Boolean) this.third);
                return;
            case 4:
                CapacitorUpdaterPlugin.A((CapacitorUpdaterPlugin) this.target, (PluginCall) this.first, (String) this.second, (String) this.third);
                return;
            case 5:
                CapacitorUpdaterPlugin.D((CapacitorUpdaterPlugin) this.target, (PluginCall) this.first, (String) this.second, (JSObject) this.third);
                return;
            case 6:
                // Variant 6 expects a j0_2 target, then the bundle id, the version and an error
                // code that may be null.
                j0_2 updater = (j0_2) this.target;
                String bundleId = (String) this.first;
                String version = (String) this.second;
                String error = (String) this.third;
                // The entry has status ERROR, the current time and an empty final string; it goes
                // to j0 under bundleId and also completes any waiting future below.
                ee.talteza.capacitor_updater.b_2 failedBundle = new ee.talteza.capacitor_updater.b_2(bundleId, version, ee.talteza.capacitor_updater.c_2.ERROR, new Date(System.currentTimeMillis()), "");
                updater.j0(failedBundle, bundleId);
                y0_2.a(updater.i, bundleId, version);
                HashMap map = new HashMap();
                map.put("version", version);
                // A memory or disk error adds its own l0 call before the general one below. For
                // example, "low_mem_fail" calls l0 with "low_mem_fail" and then with
                // "download_fail".
                if ("low_mem_fail".equals(error)) {
                    updater.l0("low_mem_fail", version);
                }
                if ("insufficient_disk_space".equals(error)) {
                    updater.l0("insufficient_disk_space", version);
                }
                // The comparisons above are written as constant.equals(error), so a null error
                // passes them; here it becomes "download_fail" in the event map.
                if (error == null) {
                    error = "download_fail";
                }
                map.put("error", error);
                updater.l0("download_fail", version);
                updater.W("downloadFailed", map);
                // If removing bundleId yields a future, it is completed normally with the failed
                // entry, so waiters get a bundle whose status is ERROR.
                CompletableFuture completableFuture = (CompletableFuture) updater.F.remove(bundleId);
                if (completableFuture != null) {
                    completableFuture.complete(failedBundle);
                }
                return;
            case 7:
                // Variant 7 expects a w1_2 target, the loading AlertDialog, a one-element boolean
                // array used as a cancel flag, and the response map.
                w1_2 channelHost = (w1_2) this.target;
                Dialog dialog = (AlertDialog) this.first;
                boolean[] cancelled = (boolean[]) this.second;
                HashMap response = (HashMap) this.third;
                // The loading dialog is dismissed in every case; when cancelled[0] is true nothing
                // else happens.
                dialog.dismiss();
                if (!cancelled[0]) {
                    // An "error" entry wins over channels, and the text prefers "message". For
                    // example, {error: "timeout"} with no message gives "Failed to load channels:
                    // timeout".
                    Object failure = response.get("error");
                    if (failure != null) {
                        Object message = response.get("message");
                        channelHost.g("Failed to load channels: " + (message != null ? message.toString() : failure.toString()));
                        return;
                    }
                    Object channels = response.get("channels");
                    if (!(channels instanceof List)) {
                        channelHost.g("No channels available for self-assignment");
                        return;
                    }
                    ArrayList channelMaps = new ArrayList();
                    Iterator iterator = ((List) channels).iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        // Non-Map items are skipped and only String keys are copied, so
                        // [{"name":"beta"}, "x", {1: 2}] yields one channel.
                        if (item instanceof Map) {
                            HashMap channel = new HashMap();
                            for (Map.Entry entry : (Set<Map.Entry>) ((Map) item).entrySet()) {
                                Object key = entry.getKey();
                                if (key instanceof String) {
                                    channel.put((String) key, entry.getValue());
                                }
                            }
                            if (!channel.isEmpty()) {
                                channelMaps.add(channel);
                            }
                        }
                    }
                    if (channelMaps.isEmpty()) {
                        channelHost.g("No channels available for self-assignment");
                        return;
                    }
                    // Any exception while building or showing the picker is caught, logged with a
                    // prefix, and followed by setting channelHost.e to false.
                    BridgeActivity activity = channelHost.b;
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Select Channel");
                        LinearLayout layout = new LinearLayout(activity);
                        // Vertical, so the search field stacks above the list.
                        layout.setOrientation(LinearLayout.VERTICAL);
                        int padding = channelHost.b(16);
                        layout.setPadding(padding, padding, padding, padding);
                        final EditText searchField = new EditText(activity);
                        searchField.setHint("Search channels...");
                        searchField.setSingleLine(true);
                        layout.addView(searchField);
                        final ArrayList names = new ArrayList();
                        Iterator mapIterator = channelMaps.iterator();
                        while (mapIterator.hasNext()) {
                            // Channels without a String "name" are left out, so names can be
                            // shorter than channelMaps.
                            Object name = ((Map) mapIterator.next()).get("name");
                            if (name instanceof String) {
                                names.add((String) name);
                            }
                        }
                        // Only the first five channels are listed until the user searches
                        final ArrayList visibleNames = new ArrayList();
                        // Math.min keeps subList in bounds: 8 names show 5, 3 show all 3, and none
                        // leave the list empty while the dialog still opens.
                        visibleNames.addAll(names.subList(0, Math.min(5, names.size())));
                        // The adapter wraps visibleNames itself, the same list the search listener
                        // receives alongside names and the adapter.
                        final ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, visibleNames);
                        final ListView listView = new ListView(activity);
                        listView.setAdapter(adapter);
                        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, channelHost.b(250)));
                        layout.addView(listView);
                        builder.setView(layout);
                        builder.setNegativeButton("Cancel", new d1_2(channelHost, 4));
                        final AlertDialog pickerDialog = builder.create();
                        pickerDialog.setOnDismissListener(new e1_2(channelHost, 4));
                        searchField.addTextChangedListener(new v1_2(visibleNames, names, adapter));
                        listView.setOnItemClickListener(new q1_2(channelHost, visibleNames, pickerDialog, 1));
                        pickerDialog.show();
                        return;
                    } catch (Exception e) {
                        a1_2 logger = channelHost.f;
                        n_2.s(e, new StringBuilder("Error presenting channel picker: "), logger);
                        channelHost.e = false;
                        return;
                    }
                }
                return;
            case 8:
                // Variant 8 expects a w1_2 target, the Bridge, the j0_2 updater and the bundle to
                // apply.
                w1_2 reloadHost = (w1_2) this.target;
                Bridge bridge = (Bridge) this.first;
                j0_2 reloadUpdater = (j0_2) this.second;
                ee.talteza.capacitor_updater.b_2 bundle = (ee.talteza.capacitor_updater.b_2) this.third;
                a1_2 reloadLogger = reloadHost.f;
                try {
                    // With a null bridge, n0 is never called and nothing changes.
                    if (bridge == null) {
                        reloadLogger.e("Bridge is null, cannot reload app");
                        return;
                    }
                    // The path read after n0 decides how it is applied: exactly "public" goes to
                    // setServerAssetPath, and any other value goes to setServerBasePath.
                    reloadUpdater.n0(bundle.b());
                    String path = reloadUpdater.G();
                    if (reloadUpdater.G().equals("public")) {
                        bridge.setServerAssetPath(path);
                    } else {
                        bridge.setServerBasePath(path);
                    }
                    // Without a WebView the server path is still set, but no reload happens.
                    if (bridge.getWebView() != null) {
                        bridge.getWebView().reload();
                    }
                    return;
                } catch (Exception e) {
                    n_2.s(e, new StringBuilder("Error applying bundle before reload: "), reloadLogger);
                    return;
                }
            default:
                // Any other variant expects the scheduler List, the WorkGenerationalId, the
                // Configuration and the WorkDatabase.
                List schedulers = (List) this.target;
                WorkGenerationalId workId = (WorkGenerationalId) this.first;
                Configuration configuration = (Configuration) this.second;
                WorkDatabase workDatabase = (WorkDatabase) this.third;
                Iterator schedulerIterator = schedulers.iterator();
                // Every scheduler cancels workId's work spec id before Schedulers.schedule is called
                // with the same list.
                while (schedulerIterator.hasNext()) {
                    ((Scheduler) schedulerIterator.next()).cancel(workId.getWorkSpecId());
                }
                Schedulers.schedule(configuration, workDatabase, schedulers);
                return;
        }
    }
}
