// Stand-in for AppCompat's ToolbarActionBar (minified name).
package androidx.appcompat.app;

import android.view.Window;

public class r0_2 {
    // The host window callback (the Activity).
    public final Window.Callback b;

    public r0_2(Window.Callback b) {
        this.b = b;
    }
}
