// Stand-in for androidx.core OnApplyWindowInsetsListener (minified name).
package q0;

import android.view.View;

public interface r_2 {
    q1_2 e(View view, q1_2 insets);
}
