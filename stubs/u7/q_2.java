// Stand-in for kotlin.jvm.functions.Function3 (minified name).
package u7;

public interface q_2 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    Object invoke(Object a, Object b, Object c);
}
