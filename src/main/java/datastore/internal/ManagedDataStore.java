/*
 * Contract for a store that exposes its data as a Flow and changes it through a suspending
 * transform.
 */
package datastore.internal;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

public interface ManagedDataStore {
    Flow getData();

    Object updateData(Function2 transform, n7.h_2 continuation);
}
