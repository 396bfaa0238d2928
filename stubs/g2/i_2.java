// Stand-in for a minified merged-lambda class: billing-config listener, pre-API-30 keyboard controller, toolbar item-click listener.
package g2;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.r0_2;
import androidx.appcompat.widget.Toolbar;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import ee.talteza.capacitor_updater.l0_2;

import org.apache.cordova.CallbackContext;

public final class i_2 implements BillingConfigResponseListener {
    // The callback, the view or the Toolbar, by role.
    public Object h;

    public i_2(PurchasePlugin plugin, CallbackContext callback) {
        this.h = callback;
    }

    public i_2(Object h, int kind) {
        this.h = h;
    }

    @Override
    public void onBillingConfigResponse(BillingResult r, BillingConfig config) {
        CallbackContext callback = (CallbackContext) this.h;
        if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            callback.success(config.getCountryCode());
        } else {
            callback.error(PurchasePlugin.h(r));
        }
    }

    /**
     * This stub focuses the held view and shows the keyboard at once. The androidx pre-API-30
     * controller posts the showSoftInput call instead, and for a view that is not a text editor it
     * uses the focused view.
     */
    public void show() {
        View view = (View) this.h;
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public void hide() {
        View view = (View) this.h;
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean onMenuItemClick(MenuItem item) {
        Toolbar toolbar = (Toolbar) this.h;
        return toolbar.M.a(item) || toolbar.O != null && ((r0_2) ((l0_2) toolbar.O).h).b.onMenuItemSelected(0, item);
    }
}
