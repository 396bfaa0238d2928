// Stand-in for the Cordova in-app purchase plug-in (CdvPurchase) over Play Billing 8.
package cc.ixroro;

import androidx.appcompat.app.m_2;

import app.media.delegate.DelegatingHolder;

import cc.ixroro.billing.BillingCallbackTask;
import cc.ixroro.billing.BillingSetupTask;
import cc.ixroro.billing.PurchaseLaunchTask;
import cc.ixroro.billing.PurchaseTokenTask;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u2.f_2;

public class PurchasePlugin extends CordovaPlugin implements PurchasesUpdatedListener, BillingClientStateListener,
        AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    public BillingClient b;
    public BillingResult g;
    public CallbackContext a;
    public BillingResult k;
    public BillingResult l;
    public CallbackContext callback;
    public Runnable pending;
    public final HashMap<String, ProductDetails> products = new HashMap<>();

    public static String h(BillingResult r) {
        return "(" + r.getResponseCode() + ") " + r.getDebugMessage();
    }

    // r is null when INAPP failed and SUBS was skipped; INAPP's result is the error then.
    public static void a(PurchasePlugin p, BillingResult r, List<Purchase> purchases) {
        BillingResult result = r != null ? r : p.k;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            p.callback.error(h(result));
            return;
        }
        JSONArray list = new JSONArray();
        for (Purchase purchase : purchases) {
            list.put(new JSONObject(Map.of("receipt", purchase.getOriginalJson(), "signature", purchase.getSignature())));
        }
        p.callback.success(new JSONObject(Map.of("purchases", list)));
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        callback = callbackContext;
        switch (action) {
            case "init":
                a = callbackContext;
                b = BillingClient.newBuilder(cordova.getActivity()).setListener(this)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
                b.startConnection(this);
                return true;
            case "load":
                ArrayList<QueryProductDetailsParams.Product> query = new ArrayList<>();
                JSONArray ids = args.getJSONArray(1);
                for (int i = 0; i < ids.length(); i++) {
                    query.add(QueryProductDetailsParams.Product.newBuilder().setProductId(ids.getString(i)).setProductType(args.getString(0)).build());
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(query).build();
                executeServiceRequest(() -> b.queryProductDetailsAsync(params, new DelegatingHolder(new f_2(this, callbackContext), 0)));
                return true;
            case "buy":
                ProductDetails details = products.get(args.getString(0));
                BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                if (details.getSubscriptionOfferDetails() != null) {
                    item.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                }
                BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(item.build())).build();
                executeServiceRequest(new PurchaseLaunchTask(this, (m_2) cordova.getActivity(), flow, 0));
                return true;
            case "getPurchases":
                executeServiceRequest(new BillingSetupTask(this, 2));
                return true;
            case "acknowledgePurchase":
                executeServiceRequest(new PurchaseTokenTask(this, args.getString(0), 0));
                return true;
            case "consumePurchase":
                executeServiceRequest(new PurchaseTokenTask(this, args.getString(0), 1));
                return true;
            case "getStorefront":
                executeServiceRequest(new BillingCallbackTask(0, this, callbackContext));
                return true;
            default:
                return false;
        }
    }

    // After a failed reconnect the request still runs, so the client answers it with the error.
    public void executeServiceRequest(Runnable request) {
        if (b.isReady()) {
            post(request);
            return;
        }
        pending = request;
        b.startConnection(this);
    }

    public void post(Runnable task) {
        cordova.getActivity().runOnUiThread(task);
    }

    public void d(int code, String message) {
        callback.error(new JSONObject(Map.of("code", code, "message", message)));
    }

    public boolean areSubscriptionsSupported() {
        return b.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public void onBillingSetupFinished(BillingResult r) {
        g = r;
        Runnable request = pending;
        pending = null;
        if (request == null) {
            post(new BillingSetupTask(this, r.getResponseCode() == BillingClient.BillingResponseCode.OK ? 0 : 1));
            return;
        }
        if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            post(new BillingSetupTask(this, 3));
        }
        post(request);
    }

    @Override
    public void onBillingServiceDisconnected() {
        g = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("Billing service disconnected.").build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult r, List<Purchase> purchases) {
        a(this, r, purchases);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult r) {
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.success();
        } else {
            callback.error(h(r));
        }
    }

    @Override
    public void onConsumeResponse(BillingResult r, String token) {
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.success(token);
        } else {
            callback.error(h(r));
        }
    }
}
