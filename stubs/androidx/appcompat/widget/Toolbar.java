// Stand-in for AppCompat's Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import m.i_2;

import q0.MenuHostHelper;

/**
 * AppCompat's Toolbar extends ViewGroup, not LinearLayout.
 */
public class Toolbar extends LinearLayout {
    public ActionMenuView g;
    public final MenuHostHelper M = new MenuHostHelper();
    public Object O;
    public i_2 U;

    public Toolbar(Context context) {
        super(context);
        g = new ActionMenuView(context);
        addView(g);
    }
}
