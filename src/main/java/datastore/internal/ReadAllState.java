/*
 * Saved state for the static z_2.b. It keeps a value, the receiver, a CompletableDeferred and the
 * label across suspensions. invokeSuspend re-enters z_2.b with null and this object, so the call
 * resumes from these fields.
 */
package datastore.internal;

import datastore.internal.z_2;
import kotlinx.coroutines.CompletableDeferred;

public final class ReadAllState extends n7.c_2 {
    public Object value;
    public z_2 self;
    public CompletableDeferred deferred;
    public Object result;
    public int label;
    public final z_2 outer;

    public ReadAllState(z_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return z_2.b(this.outer, null, this);
    }
}
