// Stand-in for OkHttp's Request (minified name).
package androidx.appcompat.widget;

import androidx.recyclerview.widget.b_2;
import java.net.URL;
import java.util.Map;

public final class y_2 {
    public final URL url;
    public final String method;
    public final Map<String, String> headers;
    public final byte[] body;

    public y_2(URL url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        // Case-sensitive keys, one value each, unlike OkHttp's Headers.
        this.headers = Map.copyOf(headers);
        this.body = body;
    }

    public b_2 h() {
        return new b_2(url, method, headers, body);
    }
}
