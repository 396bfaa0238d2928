package datastore.internal;

import datastore.internal.z_2;

/**
 * Continuation for z_2.g; count is kept here so its value before suspension is still there on
 * resume.
 */
public final class FlushState extends n7.c_2 {
    public z_2 self;
    public int count;
    public Object result;
    public int label;
    public final z_2 outer;

    public FlushState(z_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.g(this);
    }
}
