/*
 * Coroutine context element that marks an update of one z_2 store as in progress. Guards form a
 * chain through parent, one link for each enclosing update. All guards share the key
 * StoreKey.INSTANCE, so a context holds only one guard directly and the older ones stay reachable
 * through parent.
 */
package datastore.internal;

import datastore.internal.z_2;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class NestedUpdateGuard implements CoroutineContext.Element {
    public final NestedUpdateGuard parent;
    public final z_2 store;

    public NestedUpdateGuard(NestedUpdateGuard parent, z_2 store) {
        this.parent = parent;
        this.store = store;
    }

    // Walks up the chain of enclosing updates and rejects a nested update of the same store.
    public final void checkNestedUpdate(z_2 store) {
        // The comparison is by identity (==), so only the very same store instance is rejected.
        if(this.store == store) {
            throw new IllegalStateException("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        }

        NestedUpdateGuard parent = this.parent;
        if(parent != null) {
            // Example: a guard for store X whose parent guards store Y, checked with Y, passes the
            // X test, recurses and throws at the parent; the recursion ends where parent is null.
            parent.checkNestedUpdate(store);
        }
    }

    @Override
    public final CoroutineContext.Key<?> getKey() {
        return StoreKey.INSTANCE;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final <R> R fold(
            R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        // As the only element, fold applies the operation once, to the initial value and this
        // guard.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
