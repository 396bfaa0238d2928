// Stand-in for the purchase plug-in's minified product-details callback.
package u2;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class f_2 {
    public final PurchasePlugin plugin;
    public final CallbackContext callback;

    public f_2(PurchasePlugin plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    public void a(BillingResult r, List<ProductDetails> productDetails) {
        if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            callback.error(PurchasePlugin.h(r));
            return;
        }
        JSONArray list = new JSONArray();
        for (ProductDetails details : productDetails) {
            // Kept for buy(), which needs the details to build its flow.
            plugin.products.put(details.getProductId(), details);
            list.put(new JSONObject(Map.of("productId", details.getProductId(), "type", details.getProductType(),
                    "title", details.getTitle(), "description", details.getDescription())));
        }
        callback.success(new JSONObject(Map.of("products", list)));
    }
}
