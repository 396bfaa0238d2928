// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (minified name).
package n7;

import kotlin.coroutines.Continuation;

public abstract class h_2 extends c_2 {
    private final int arity;

    protected h_2(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public Continuation create(Object value, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public int getArity() {
        return arity;
    }
}
