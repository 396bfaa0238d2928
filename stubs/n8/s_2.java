// Stand-in for OkHttp's Response (minified name).
package n8;

import java.util.List;
import java.util.Map;

public final class s_2 {
    public final int code;
    public final Map<String, List<String>> headers;
    /**
     * The whole body is held as bytes here, while OkHttp's body is a stream.
     */
    public final byte[] body;

    public s_2(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
