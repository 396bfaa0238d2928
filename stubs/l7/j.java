// Stand-in for kotlin.coroutines.CoroutineContext (minified name).
package l7;

import kotlin.jvm.functions.Function2;

public interface j {
    j q(j context);

    h_2 s(i_2 key);

    Object x(Object initial, Function2 operation);

    j y(i_2 key);
}
