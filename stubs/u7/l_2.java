// Stand-in for kotlin.jvm.functions.Function1 (minified name).
package u7;

public interface l_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object invoke(Object p);
}
