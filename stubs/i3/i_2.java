// Stand-in for datatransport Uploader (minified name).
package i3;

public final class i_2 {
    public final Object i;

    public i_2(j3.h_2 store) {
        i = store;
    }
}
