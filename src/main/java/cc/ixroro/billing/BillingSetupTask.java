/*
 * Runnable that runs one step of the plugin's billing setup or query, chosen by kind. Kinds 0 and
 * 1 report the setup result already stored in plugin.g, either to the waiting init callback or
 * through plugin.d with an error code. Kind 2 resets the two shared query results and starts the
 * INAPP query, plus the SUBS query when subscriptions are supported. Both queries share one list
 * and one start time with their PurchasesResponseHandler. Any other kind only logs a failed
 * reconnect.
 */
package cc.ixroro.billing;

import android.util.Log;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;

public final class BillingSetupTask implements Runnable {
    public final int kind;
    public final PurchasePlugin plugin;

    public BillingSetupTask(PurchasePlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PurchasePlugin plugin = this.plugin;
                // Response code 0 is BillingResponseCode.OK.
                if (plugin.g.getResponseCode() == 0) {
                    Log.d("CdvPurchase", "init() -> Success");

                    // Clearing plugin.a before calling success means the init callback fires at
                    // most once, even if this task runs again.
                    CallbackContext initCallback = plugin.a;
                    if (initCallback != null) {
                        plugin.a = null;
                        initCallback.success();
                    }
                } else {
                    // Any non-OK setup result is passed to plugin.d with code 6777001 and the text
                    // from PurchasePlugin.h.
                    Log.d("CdvPurchase", "init() -> Failed: " + PurchasePlugin.h(plugin.g));
                    plugin.d(6777001, "Setup failed. " + PurchasePlugin.h(plugin.g));
                }
                return;
            case 1:
                plugin = this.plugin;
                Log.d("CdvPurchase", "init() -> Failure: " + PurchasePlugin.h(plugin.g));

                BillingResult result = plugin.g;
                // Only BILLING_UNAVAILABLE with a debug message containing that text gets code
                // 6777033; a null debug message skips the contains call and falls through to the
                // general 6777001 failure.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                        && result.getDebugMessage() != null
                        && result.getDebugMessage().contains("Play Store is blocked")) {
                    plugin.d(6777033, "Play Store is blocked on this device");
                    return;
                }

                plugin.d(6777001, "Setup failure. " + PurchasePlugin.h(plugin.g));
                return;
            case 2:
                // startTime is shared by both handlers so each can log its own elapsed time since
                // this point.
                long startTime = System.currentTimeMillis();
                ArrayList purchases = new ArrayList();

                PurchasePlugin plugin2 = this.plugin;
                // Null in k and l marks both queries as unanswered; the handlers report only after
                // k is set, and l too when subscriptions are supported.
                plugin2.k = null;
                plugin2.l = null;

                // both handlers share the list; the last one to answer reports the merged result
                plugin2.b.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseHandler(plugin2, startTime, purchases, 0)
                );

                // When subscriptions are unsupported, only the INAPP query runs and its handler
                // reports as soon as k is set.
                if (plugin2.areSubscriptionsSupported()) {
                    plugin2.b.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            new PurchasesResponseHandler(plugin2, startTime, purchases, 1)
                    );
                } else {
                    Log.i("CdvPurchase", "queryPurchases() -> Subscriptions are not supported, skipped.");
                }
                return;
            default:
                this.plugin.getClass();
                Log.d("CdvPurchase", "executeServiceRequest() -> Failed to reconnect to billing server...");
        }
    }
}
