// Stand-in for androidx RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout here; androidx RecyclerView extends ViewGroup.
 */
public class RecyclerView extends FrameLayout {
    public n0_2 m;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(n0_2 layout) {
        // No requestLayout here, unlike androidx.
        m = layout;
        layout.b = this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m != null) {
            m.n = w;
        }
    }

    // Children hold RecyclerView.LayoutParams.
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof o0_2;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new o0_2(p.width, p.height);
    }

    public static Object I(View view) {
        return view == null ? null : ((o0_2) view.getLayoutParams()).a;
    }
}
