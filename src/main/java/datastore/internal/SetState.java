package datastore.internal;

import datastore.internal.z_2;
import kotlinx.coroutines.sync.Mutex;

/**
 * Continuation for the static z_2.c; self and the Mutex field are preserved while that call is
 * suspended.
 */
public final class SetState extends n7.c_2 {
    public z_2 self;
    public Mutex lock;
    public Object result;
    public int label;
    public final z_2 outer;

    public SetState(z_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return z_2.c(this.outer, this);
    }
}
