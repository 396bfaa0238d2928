// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (minified name).
package n7;

public abstract class h_2 extends c_2 {
    private final int arity;

    protected h_2(int arity, l7.e_2 completion) {
        super(completion);
        this.arity = arity;
    }

    public l7.e_2 create(Object value, l7.e_2 completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public int getArity() {
        return arity;
    }
}
