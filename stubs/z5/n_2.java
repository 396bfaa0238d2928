// Stand-in for Firebase components OptionalProvider (minified name).
package z5;

public final class n_2 implements l6.a_2 {
    public static final l6.a_2 d = () -> null;
    public w5.h_2 a;
    public volatile l6.a_2 b = d;

    public n_2(w5.h_2 handler) {
        a = handler;
    }

    @Override
    public Object get() {
        return b.get();
    }
}
