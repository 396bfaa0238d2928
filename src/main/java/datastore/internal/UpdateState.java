/*
 * Saved state for h0_2.a. It keeps the receiver, a c0_2 owner, a flag and the label across
 * suspension. invokeSuspend re-enters a with null and this object.
 */
package datastore.internal;

import datastore.internal.c0_2;
import datastore.internal.h0_2;

public final class UpdateState extends n7.c_2 {
    public h0_2 self;
    public c0_2 owner;
    public boolean flag;
    public Object result;
    public int label;
    public final h0_2 outer;

    public UpdateState(h0_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.a(null, this);
    }
}
