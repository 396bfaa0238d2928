// Stand-in for a boxed kotlin.Result (minified name).
package g7;

import kotlin.Result;

public final class h_2 {
    public final Object g;

    public h_2(Object raw) {
        this.g = raw;
    }

    public static Throwable a(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
