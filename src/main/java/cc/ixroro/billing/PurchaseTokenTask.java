/*
 * Runnable that sends one purchase token to the plugin's billing client. Kind 0 acknowledges the
 * purchase and any other kind consumes it. In both cases the plugin itself is passed as the
 * listener, so the answer arrives on the plugin and not on this task.
 */
package cc.ixroro.billing;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ConsumeParams;

public final class PurchaseTokenTask implements Runnable {
    public final int kind;
    public final PurchasePlugin plugin;
    public final String purchaseToken;

    public PurchaseTokenTask(PurchasePlugin plugin, String purchaseToken, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PurchasePlugin plugin = this.plugin;
                plugin.getClass();

                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(this.purchaseToken)
                        .build();

                plugin.b.acknowledgePurchase(params, plugin);
                return;
            default:
                plugin = this.plugin;
                plugin.getClass();

                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(this.purchaseToken)
                        .build();

                // Consuming, unlike acknowledging, lets the same in-app product be bought again.
                plugin.b.consumeAsync(consumeParams, plugin);
        }
    }
}
