// Stand-in for RecyclerView.LayoutParams (minified name).
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.ViewGroup;

public class o0_2 extends ViewGroup.MarginLayoutParams {
    // The view holder and the item-decoration insets.
    public Object a;
    public final Rect b = new Rect();

    public o0_2(int width, int height) {
        super(width, height);
    }
}
