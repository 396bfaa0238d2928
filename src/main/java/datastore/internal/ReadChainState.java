package datastore.internal;

/**
 * Continuation for q2.n_2.f, which takes no other argument; only the result and label persist.
 */
public final class ReadChainState extends n7.c_2 {
    public q2.n_2 self;
    public Object result;
    public int label;
    public final q2.n_2 outer;

    public ReadChainState(q2.n_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.f(this);
    }
}
