// Stand-in for OkHttp's RealInterceptorChain (minified name).
package s8;

import androidx.appcompat.widget.y_2;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.util.List;
import n8.m_2;
import n8.s_2;

public final class g_2 {
    public final List<m_2> interceptors;
    public final int index;
    public final y_2 e;

    public g_2(List<m_2> interceptors, int index, y_2 e) {
        this.interceptors = interceptors;
        this.index = index;
        this.e = e;
    }

    public s_2 b(y_2 request) {
        if (index < interceptors.size()) {
            return interceptors.get(index).a(new g_2(interceptors, index + 1, request));
        }
        // Past the last interceptor, this stub sends the request itself over HttpURLConnection and
        // wraps any IOException, which OkHttp's chain throws unwrapped.
        try {
            HttpURLConnection c = (HttpURLConnection) request.url.openConnection();
            c.setRequestMethod(request.method);
            request.headers.forEach(c::setRequestProperty);
            if (request.body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(request.body);
            }
            int code = c.getResponseCode();
            return new s_2(code, c.getHeaderFields(), (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
