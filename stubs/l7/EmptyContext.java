// Stand-in for kotlin.coroutines.EmptyCoroutineContext (helper; name free).
package l7;

import kotlin.jvm.functions.Function2;

public enum EmptyContext implements j {
    INSTANCE;

    @Override
    public j q(j context) {
        return context;
    }

    @Override
    public h_2 s(i_2 key) {
        return null;
    }

    @Override
    public Object x(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public j y(i_2 key) {
        return this;
    }
}
