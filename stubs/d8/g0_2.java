// Stand-in for kotlinx.coroutines Dispatchers (minified name).
package d8;

public final class g0_2 {
    public static final Object a = kotlinx.coroutines.Dispatchers.INSTANCE;
}
