// Stand-in for kotlin.collections CollectionsKt (minified name).
package h7;

import java.util.List;

public final class j {
    @SafeVarargs
    public static <T> List<T> C(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
