package datastore.internal;

import androidx.datastore.core.Serializer;

import java.util.LinkedHashSet;

import datastore.internal.d0_2;

public final class DataStoreHolder {
    /**
     * LinkedHashSet is not thread-safe; lock is the shared static monitor kept alongside it.
     */
    public static final LinkedHashSet activeFiles;
    public static final Object lock;
    public final u7.l_2 producer = d0_2.g;
    public final Serializer store;

    static {
        activeFiles = new LinkedHashSet();
        lock = new Object();
    }

    public DataStoreHolder(Serializer store) {
        this.store = store;
    }
}
