package datastore.internal;

import datastore.internal.r0_2;
import kotlinx.coroutines.sync.Mutex;

/**
 * Continuation for r0_2.b; the value and the Mutex field stay saved here while the write is
 * suspended.
 */
public final class WriteState extends n7.c_2 {
    public Object value;
    public Mutex lock;
    public Object result;
    public int label;
    public final r0_2 outer;

    public WriteState(r0_2 outer, n7.c_2 completion) {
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
