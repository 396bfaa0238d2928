// Stand-in for kotlin.coroutines.CombinedContext (helper; name free).
package l7;

import kotlin.jvm.functions.Function2;

public final class CombinedContext implements j {
    private final j left;
    private final h_2 element;

    private CombinedContext(j left, h_2 element) {
        this.left = left;
        this.element = element;
    }

    // The standard plus: elements of context replace those of base with the same key.
    public static j plus(j base, j context) {
        return context == EmptyContext.INSTANCE ? base : (j) context.x(base, (acc, e) -> {
            j rest = ((j) acc).y(((h_2) e).getKey());
            return rest == EmptyContext.INSTANCE ? e : new CombinedContext(rest, (h_2) e);
        });
    }

    @Override
    public j q(j context) {
        return plus(this, context);
    }

    @Override
    public h_2 s(i_2 key) {
        h_2 found = element.s(key);
        return found != null ? found : left.s(key);
    }

    @Override
    public Object x(Object initial, Function2 operation) {
        return operation.invoke(left.x(initial, operation), element);
    }

    @Override
    public j y(i_2 key) {
        if (element.s(key) != null) {
            return left;
        }
        j rest = left.y(key);
        return rest == left ? this : rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
    }
}
