/*
 * Runnable whose kind picks one of three jobs on its target and argument. Kind 0 asks the plugin's
 * billing client for the billing config and hands the callback on inside an i_2 built with the
 * plugin. Kind 1 stores a result into an n_2 at most once. Any other kind adds a provider to an
 * m_2 while holding that object's lock.
 */
package cc.ixroro.billing;

import cc.ixroro.PurchasePlugin;

import com.android.billingclient.api.GetBillingConfigParams;

import g2.i_2;

import org.apache.cordova.CallbackContext;

import w5.h_2;

import z5.m_2;
import z5.n_2;

public final class BillingCallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public BillingCallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PurchasePlugin plugin = (PurchasePlugin) this.target;
                final CallbackContext callback = (CallbackContext) this.argument;

                GetBillingConfigParams configParams = GetBillingConfigParams.newBuilder().build();
                plugin.b.getBillingConfigAsync(configParams, new i_2(plugin, callback));

                return;
            case 1:
                n_2 deferred = (n_2) this.target;
                l6.a_2 deferredResult = (l6.a_2) this.argument;
                // Field b still equal to n_2.d is the only state that allows the call; any other
                // value means a result was stored before, so a second call throws.
                if (deferred.b != n_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                h_2 observers;
                // Taking a, clearing it and setting b in one block on deferred lets other code
                // that locks deferred see both changes together.
                synchronized (deferred) {
                    observers = deferred.a;
                    deferred.a = null;
                    deferred.b = deferredResult;
                }

                // getClass() throws NullPointerException if field a was already null.
                observers.getClass();
                return;
            default:
                m_2 downgraded = (m_2) this.target;
                l6.a_2 asyncResult = (l6.a_2) this.argument;
                // queue the provider until the set is materialized, otherwise add its value directly
                synchronized (downgraded) {
                    if(downgraded.b == null) {
                        downgraded.a.add(asyncResult);
                    } else {
                        // asyncResult.get() runs while the lock on downgraded is still held.
                        downgraded.b.add(asyncResult.get());
                    }
                }
        }
    }
}
