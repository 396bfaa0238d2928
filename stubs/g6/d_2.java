// Stand-in for firebase-encoders JsonDataEncoderBuilder (minified name); encoders are java.util.function.Function.
package g6;

import java.util.Map;

public final class d_2 {
    public final Map<Class<?>, Object> a;
    public final Map<Class<?>, Object> b;
    public final Object c;
    public final boolean d;

    public d_2(Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders, Object fallback, boolean ignoreNullValues) {
        a = objectEncoders;
        b = valueEncoders;
        c = fallback;
        d = ignoreNullValues;
    }
}
