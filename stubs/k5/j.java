// Stand-in for Material RelativeCornerSize (minified name).
package k5;

import android.graphics.RectF;

public class j implements d_2 {
    private final float percent;

    public j(float percent) {
        this.percent = percent;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Uses the shorter side here, while Material uses the height.
        return percent * Math.min(bounds.width(), bounds.height());
    }
}
