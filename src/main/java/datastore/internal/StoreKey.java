/*
 * Singleton key under which a NestedUpdateGuard is stored in a coroutine context.
 */
package datastore.internal;

import kotlin.coroutines.CoroutineContext;

public final class StoreKey implements CoroutineContext.Key<NestedUpdateGuard> {
    public static final StoreKey INSTANCE;

    static {
        INSTANCE = new StoreKey();
    }
}
