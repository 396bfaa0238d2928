// Stand-in for Material CornerSize (minified name).
package k5;

import android.graphics.RectF;

public interface d_2 {
    float getCornerSize(RectF bounds);
}
