// Stand-in for androidx.core AccessibilityViewCommand (minified name).
package r0;

import android.view.View;

public interface n_2 {
    boolean a(View view);
}
