// Stand-in for androidx.core WindowInsetsCompat.Impl (API 30+).
package q0;

import android.view.WindowInsets;

import h0.c_2;

public class WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    // The compat type bits equal the platform's WindowInsets.Type bits.
    public c_2 f(int typeMask) {
        return new c_2(insets.getInsets(typeMask));
    }
}
