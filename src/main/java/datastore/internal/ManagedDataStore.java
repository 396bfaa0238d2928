package datastore.internal;

import kotlin.jvm.functions.Function2;

/**
 * Store contract: a data stream from getData plus a suspending update.
 */
public interface ManagedDataStore {
    g8.g_2 getData();

    /**
     * Suspend-style call: the continuation comes last, and the return may be a suspension marker.
     */
    Object updateData(Function2 transform, n7.h_2 continuation);
}
