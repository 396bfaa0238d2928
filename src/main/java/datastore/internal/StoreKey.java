package datastore.internal;

public final class StoreKey implements l7.i_2 {
    /**
     * Single shared key under which every NestedUpdateGuard is looked up in a context.
     */
    public static final StoreKey INSTANCE;

    static {
        INSTANCE = new StoreKey();
    }
}
