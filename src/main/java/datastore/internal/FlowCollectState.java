package datastore.internal;

import java.io.Serializable;
import java.util.Iterator;
import kotlin.coroutines.Continuation;

/**
 * Continuation for q2.f_2.a; resuming passes null arguments, so the saved iterator and value carry
 * the state.
 */
public final class FlowCollectState extends n7.c_2 {
    public Serializable value;
    public Iterator iterator;
    public Object result;
    public int label;

    public FlowCollectState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return q2.f_2.a(null, null, this);
    }
}
