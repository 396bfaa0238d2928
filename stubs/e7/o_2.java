// Stand-in for the "file does not exist" error of a content read (minified name).
package e7;

public final class o_2 extends Exception {
    public o_2(String location, Throwable cause) {
        super(location, cause);
    }
}
