// Stand-in for a merged class (minified name): Firebase ComponentContainer and an HTTP Request.Builder.
package androidx.recyclerview.widget;

import android.content.Context;
import androidx.appcompat.widget.y_2;
import components.ComponentKey;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class b_2 {
    public final Context context;
    public final Map<ComponentKey, Set<Object>> components = new HashMap<>();
    public URL url;
    public String method;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public byte[] body;

    public b_2(Context context) {
        this.context = context;
    }

    public b_2(URL url, String method, Map<String, String> headers, byte[] body) {
        this((Context) null);
        this.url = url;
        this.method = method;
        this.headers.putAll(headers);
        this.body = body;
    }

    public Set<?> e(ComponentKey key) {
        return components.getOrDefault(key, Set.of());
    }

    public Object p(String name, String value) {
        // No name or value check; OkHttp throws on illegal header characters.
        headers.put(name, value);
        return this;
    }

    public y_2 h() {
        // A null url passes; OkHttp's build throws.
        return new y_2(url, method, headers, body);
    }
}
