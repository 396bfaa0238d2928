// Stand-in for firebase-encoders JsonValueObjectEncoderContext (minified name).
package g6;

import android.util.Base64;
import android.util.JsonWriter;
import com.google.firebase.encoders.EncodingException;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

public final class e_2 {
    public final JsonWriter b;
    private final Map<Class<?>, Object> objectEncoders;
    private final Map<Class<?>, Object> valueEncoders;
    private final Object fallback;
    private final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders, Object fallback, boolean ignoreNullValues) {
        b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    public Object f(Object o) throws IOException {
        if (o == null) {
            b.nullValue();
        } else if (o instanceof Number n) {
            b.value(n);
        } else if (o instanceof Boolean z) {
            b.value(z);
        } else if (o instanceof String || o instanceof Enum) {
            b.value(o.toString());
        } else if (o instanceof byte[] bytes) {
            b.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
        } else if (o instanceof Map<?, ?> map) {
            b.beginObject();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getValue() != null || !ignoreNullValues) {
                    // Any key is written through toString here, whereas firebase-encoders throws
                    // an EncodingException for a map key that is not a String.
                    b.name(e.getKey().toString());
                    f(e.getValue());
                }
            }
            b.endObject();
        } else if (o instanceof Iterable<?> list) {
            b.beginArray();
            for (Object item : list) {
                f(item);
            }
            b.endArray();
        } else {
            Object encoder = objectEncoders.getOrDefault(o.getClass(), valueEncoders.getOrDefault(o.getClass(), fallback));
            if (encoder == null) {
                throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
            }
            f(((Function<Object, Object>) encoder).apply(o));
        }
        return this;
    }

    public void h() throws IOException {
        b.flush();
    }
}
