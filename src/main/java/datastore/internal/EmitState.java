package datastore.internal;

import kotlin.coroutines.Continuation;

/**
 * Continuation for g8.y_2.emit; resuming calls emit with a null value, and the stored result
 * carries the outcome.
 */
public final class EmitState extends n7.c_2 {
    public Object result;
    public int label;
    public final g8.y_2 outer;

    public EmitState(g8.y_2 outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.emit(null, this);
    }
}
