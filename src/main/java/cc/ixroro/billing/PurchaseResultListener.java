/*
 * Callback contract that receives a billing result and the purchases that came with it.
 */
package cc.ixroro.billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseResultListener {
    void onPurchasesResult(BillingResult billingResult, List purchases);
}
