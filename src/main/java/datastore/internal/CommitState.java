package datastore.internal;

import datastore.internal.r0_2;
import kotlinx.coroutines.sync.Mutex;

/**
 * Continuation for r0_2.c; flag and the Mutex field are kept so the call resumes where it
 * stopped.
 */
public final class CommitState extends n7.c_2 {
    public Mutex lock;
    public boolean flag;
    public Object result;
    public int label;
    public final r0_2 outer;

    public CommitState(r0_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.c(null, this);
    }
}
