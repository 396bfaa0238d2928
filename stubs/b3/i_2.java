// Stand-in for datatransport CCT BatchedLogRequest (minified name).
package b3;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class i_2 {
    public static final s6.c_2 b = new s6.c_2(new g6.d_2(
            Map.<Class<?>, Object>of(i_2.class, (Function<i_2, Object>) batch -> Map.of("logRequest", batch.a)), Map.of(), null, true));
    public final List<Object> a;

    public i_2(List<Object> logRequests) {
        a = logRequests;
    }
}
