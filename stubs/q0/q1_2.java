// Stand-in for androidx.core WindowInsetsCompat (minified name).
package q0;

import android.view.WindowInsets;

public class q1_2 {
    public final WindowInsetsImpl a;

    public q1_2(WindowInsets insets) {
        a = new WindowInsetsImpl(insets);
    }

    public WindowInsets toWindowInsets() {
        return a.insets;
    }
}
