// Stand-in for datatransport CctTransportBackend (minified name).
package transport.cct;

public final class d_2 {
    public final s6.c_2 a;
    public final int g;

    public d_2(s6.c_2 encoder, int readTimeout) {
        a = encoder;
        g = readTimeout;
    }
}
