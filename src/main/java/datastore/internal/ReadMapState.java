package datastore.internal;

/**
 * Continuation for q2.n_2.h; self and the m8.a_2 field are held here across suspension.
 */
public final class ReadMapState extends n7.c_2 {
    public q2.n_2 self;
    public m8.a_2 lock;
    public Object result;
    public int label;
    public final q2.n_2 outer;

    public ReadMapState(q2.n_2 outer, n7.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit tells the resumed function to reuse this state object
        this.label |= 0x80000000;
        return this.outer.h(this);
    }
}
