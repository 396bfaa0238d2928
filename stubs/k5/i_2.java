// Stand-in for Material MaterialShapeDrawable (minified name; stroke only).
package k5;

public class i_2 {
    public float strokeWidth;

    public float i() {
        return strokeWidth > 0 ? strokeWidth / 2 : 0;
    }
}
