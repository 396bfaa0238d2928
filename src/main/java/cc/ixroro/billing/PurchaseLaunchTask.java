/*
 * Runnable that starts the Play purchase flow in two steps, chosen by kind. Kind 0 checks the
 * service-request result in plugin.g, registers the plugin for activity results and posts a copy
 * of itself with kind 1 to the UI thread. Kind 1 checks again that the activity is alive and the
 * billing client is ready, then calls launchBillingFlow. Each failed check sends code 6777014
 * through plugin.d.
 */
package cc.ixroro.billing;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.m_2;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;

public final class PurchaseLaunchTask implements Runnable {
    public final int kind;
    public final PurchasePlugin plugin;
    public final m_2 activity;
    public final BillingFlowParams params;

    public PurchaseLaunchTask(PurchasePlugin plugin, m_2 activity, BillingFlowParams params, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PurchasePlugin plugin = this.plugin;
                if (plugin.g.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.d("CdvPurchase", "initiatePurchaseFlow() -> Failed: Failed to execute service request. " + PurchasePlugin.h(plugin.g));
                    plugin.d(6777014, "Failed to execute service request. " + PurchasePlugin.h(plugin.g));
                    return;
                }

                Log.d("CdvPurchase", "Attempting to launch billing flow on UI thread.");
                // The plugin is registered for activity results before the flow starts, so the
                // result of the launched screen is delivered to it.
                plugin.cordova.setActivityResultCallback(plugin);
                // the flow itself has to be launched from the UI thread
                this.activity.runOnUiThread(new PurchaseLaunchTask(plugin, this.activity, this.params, 1));
                return;
            default:
                Activity activity = this.activity;
                // The activity can finish between posting and running on the UI thread, so its
                // state is checked again at launch time.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Log.e("CdvPurchase", "Activity no longer valid at launch time, aborting billing flow.");
                    this.plugin.d(6777014, "Activity no longer available to launch billing flow.");
                    return;
                }

                BillingClient billingClient = this.plugin.b;
                // Client b is checked for null and readiness again because its state can change
                // after kind 0 passed its check.
                if (billingClient != null && billingClient.isReady()) {
                    Log.d("CdvPurchase", "launchBillingFlow happening now.");
                    BillingResult result = this.plugin.b.launchBillingFlow(activity, this.params);
                    Log.d("CdvPurchase", "launchBillingFlow immediate result: " + PurchasePlugin.h(result));
                    // A non-OK immediate result is only logged; no error is sent through plugin.d
                    // on this path.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.e("CdvPurchase", "launchBillingFlow failed immediately with code: " + PurchasePlugin.h(result));
                    }
                    return;
                }

                Log.e("CdvPurchase", "BillingClient not ready at launch time, aborting billing flow.");
                this.plugin.d(6777014, "BillingClient not ready to launch billing flow.");
        }
    }
}
