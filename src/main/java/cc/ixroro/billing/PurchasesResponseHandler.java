/*
 * Listener for the paired queryPurchasesAsync calls started in BillingSetupTask; kind 0 handles
 * the INAPP answer and any other kind handles SUBS. Each answer is stored in plugin.k or plugin.l,
 * and purchases from an OK answer are appended to the shared list. Only once k is set, and l too
 * when subscriptions are supported, does PurchasePlugin.a get the merged list.
 */
package cc.ixroro.billing;

import android.util.Log;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class PurchasesResponseHandler implements PurchasesResponseListener {
    public final int kind;
    public final PurchasePlugin plugin;
    public final long startTime;
    public final ArrayList purchases;

    public PurchasesResponseHandler(PurchasePlugin plugin, long startTime, ArrayList purchases, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.startTime = startTime;
        this.purchases = purchases;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List list) {
        switch (this.kind) {
            case 0:
                PurchasePlugin plugin = this.plugin;
                plugin.k = result;
                Log.i("CdvPurchase", "queryPurchases(INAPP) -> Elapsed time: " + (System.currentTimeMillis() - this.startTime) + "ms");

                // A failed query adds no purchases but still counts as answered, because k was set
                // above.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    this.purchases.addAll(list);
                }

                // Example: SUBS answers first, so l is set and k is null and nothing is reported;
                // when INAPP then sets k the test passes and this branch reports.
                if (plugin.k != null && (plugin.l != null || !plugin.areSubscriptionsSupported())) {
                    // The INAPP result is passed when it is OK, otherwise plugin.l, the SUBS
                    // result.
                    PurchasePlugin.a(plugin,
                            (plugin.k.getResponseCode() == BillingClient.BillingResponseCode.OK) ? plugin.k : plugin.l,
                            this.purchases);
                }
                return;
            default:
                plugin = this.plugin;
                // Same steps as kind 0, with the SUBS result stored in l.
                plugin.l = result;
                Log.i("CdvPurchase", "queryPurchases(SUBS) -> Elapsed time: " + (System.currentTimeMillis() - this.startTime) + "ms");

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    this.purchases.addAll(list);
                }

                if (plugin.k != null && (plugin.l != null || !plugin.areSubscriptionsSupported())) {
                    PurchasePlugin.a(plugin,
                            (plugin.k.getResponseCode() == BillingClient.BillingResponseCode.OK) ? plugin.k : plugin.l,
                            this.purchases);
                }
        }
    }
}
