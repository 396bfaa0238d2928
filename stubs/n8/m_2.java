// Stand-in for OkHttp's Interceptor (minified name).
package n8;

public interface m_2 {
    s_2 a(s8.g_2 chain);
}
