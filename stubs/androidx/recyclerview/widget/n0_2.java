// Stand-in for RecyclerView.LayoutManager (minified name).
package androidx.recyclerview.widget;

import android.view.View;

public class n0_2 {
    public RecyclerView b;
    public int n;

    public int E() {
        return b != null ? b.getPaddingLeft() : 0;
    }

    public int F() {
        return b != null ? b.getPaddingRight() : 0;
    }

    public View u(int index) {
        // Unlike the real LayoutManager, hidden children are not skipped here.
        return b != null ? b.getChildAt(index) : null;
    }
}
