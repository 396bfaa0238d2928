// Stand-in for kotlin.Unit (minified name).
package g7;

public final class k {
    public static final k a = new k();

    private k() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
