// Stand-in for kotlin.jvm.functions.Function2 (minified name).
package u7;

public interface p_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object invoke(Object a, Object b);
}
