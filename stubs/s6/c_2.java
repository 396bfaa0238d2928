// Stand-in for firebase-encoders DataEncoder (minified name).
package s6;

public final class c_2 {
    public final Object h;

    public c_2(g6.d_2 builder) {
        h = builder;
    }
}
