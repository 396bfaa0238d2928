/*
 * Saved state for h0_2.b. It holds the receiver, two values, a j0_2 writer and the label while the
 * call is suspended. On resume, invokeSuspend calls b again with null and this object.
 */
package datastore.internal;

import datastore.internal.h0_2;
import datastore.internal.j0_2;

public final class ReadState extends n7.c_2 {
    public h0_2 self;
    public Object value;
    public Object data;
    public j0_2 writer;
    public Object result;
    public int label;
    public final h0_2 outer;

    public ReadState(h0_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.b(null, this);
    }
}
