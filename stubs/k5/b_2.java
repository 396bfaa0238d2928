// Stand-in for Material AdjustedCornerSize (minified name).
package k5;

import android.graphics.RectF;

public class b_2 implements d_2 {
    private final float adjustment;
    private final d_2 other;

    public b_2(float adjustment, d_2 other) {
        this.adjustment = adjustment;
        this.other = other;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return Math.max(0f, other.getCornerSize(bounds) + adjustment);
    }
}
