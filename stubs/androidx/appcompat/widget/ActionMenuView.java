// Stand-in for AppCompat's ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import m.i_2;

/**
 * Extends LinearLayout; AppCompat's extends LinearLayoutCompat.
 */
public class ActionMenuView extends LinearLayout {
    public i_2 B;
    public Object G;
    public ActionMenuPresenter z;

    public ActionMenuView(Context context) {
        super(context);
    }
}
