// Stand-in for androidx.core ContentInfoCompat (minified name).
package q0;

public class f_2 {
    // The platform-specific payload (clip, source, flags, link uri, extras).
    public final Object a;

    public f_2(Object compat) {
        this.a = compat;
    }
}
