package datastore.internal;

import datastore.internal.z_2;
import kotlin.jvm.functions.Function2;

/**
 * Context element for one enclosing update; parent links to the next outer one and is null at the
 * outermost.
 */
public final class NestedUpdateGuard implements l7.h_2 {
    public final NestedUpdateGuard parent;
    public final z_2 store;

    public NestedUpdateGuard(NestedUpdateGuard parent, z_2 store) {
        this.parent = parent;
        this.store = store;
    }

    // Walks up the chain of enclosing updates and rejects a nested update of the same store.
    public final void checkNestedUpdate(z_2 store) {
        // Identity comparison: only the same store instance is rejected, and two distinct
        // instances may nest.
        if(this.store == store) {
            throw new IllegalStateException("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        }

        NestedUpdateGuard parent = this.parent;
        if(parent != null) {
            parent.checkNestedUpdate(store);
        }
    }

    @Override
    public final l7.i_2 getKey() {
        // All guards share one key, so adding a guard to a context replaces the outer one; parent
        // keeps the chain.
        return StoreKey.INSTANCE;
    }

    @Override
    public final l7.j q(l7.j context) {
        return com.google.android.play.core.appupdate.c_2.E(this, context);
    }

    @Override
    public final l7.h_2 s(l7.i_2 key) {
        return com.google.android.play.core.appupdate.c_2.q(this, key);
    }

    @Override
    public final Object x(Object initial, Function2 operation) {
        // Fold step: passes the accumulated value and this element to operation.
        return operation.invoke(initial, this);
    }

    @Override
    public final l7.j y(l7.i_2 key) {
        return com.google.android.play.core.appupdate.c_2.w(this, key);
    }
}
