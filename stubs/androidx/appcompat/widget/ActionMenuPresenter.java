// Stand-in for AppCompat's ActionMenuPresenter.
package androidx.appcompat.widget;

import android.widget.PopupWindow;

public class ActionMenuPresenter {
    // The overflow popup, while there is one.
    public PopupWindow a;

    public boolean j() {
        return a != null && a.isShowing();
    }
}
