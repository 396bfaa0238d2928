/*
 * Saved state for the static z_2.d. It keeps the receiver, an s0_2 value, a flag and the label
 * across suspension. On resume, invokeSuspend calls z_2.d again with false and this object.
 */
package datastore.internal;

import datastore.internal.s0_2;
import datastore.internal.z_2;
import kotlin.coroutines.Continuation;

public final class MigrateState extends n7.c_2 {
    public z_2 self;
    public s0_2 state;
    public boolean flag;
    public Object result;
    public int label;
    public final z_2 outer;

    public MigrateState(z_2 outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return z_2.d(this.outer, false, this);
    }
}
