/*
 * Holds the Serializer for one store and a producer function taken from d0_2.g. The static
 * activeFiles set and lock object are created once at class load and shared by every instance.
 */
package datastore.internal;

import androidx.datastore.core.Serializer;

import java.util.LinkedHashSet;

import datastore.internal.d0_2;
import kotlin.jvm.functions.Function1;

public final class DataStoreHolder {
    public static final LinkedHashSet activeFiles;
    public static final Object lock;
    public final Function1 producer = d0_2.g;
    public final Serializer store;

    static {
        activeFiles = new LinkedHashSet();
        lock = new Object();
    }

    public DataStoreHolder(Serializer store) {
        this.store = store;
    }
}
