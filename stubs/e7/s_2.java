// Stand-in for the "operation not supported" error of a content read (minified name).
package e7;

public final class s_2 extends Exception {
    public s_2(Throwable cause) {
        super(cause);
    }
}
