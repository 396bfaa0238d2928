// Stand-in for kotlin.coroutines.CoroutineContext (minified name).
package l7;

public interface j {
    j q(j context);

    h_2 s(i_2 key);

    Object x(Object initial, u7.p_2 operation);

    j y(i_2 key);
}
