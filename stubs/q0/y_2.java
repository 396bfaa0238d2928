// Stand-in for SoftwareKeyboardControllerCompat's API-30 implementation (minified name).
package q0;

import android.view.View;
import android.view.WindowInsets;

/**
 * Unlike androidx, a null insets controller throws.
 */
public class y_2 {
    public View i;

    public y_2(View view, int kind) {
        i = view;
    }

    public void show() {
        i.getWindowInsetsController().show(WindowInsets.Type.ime());
    }

    public void hide() {
        i.getWindowInsetsController().hide(WindowInsets.Type.ime());
    }
}
