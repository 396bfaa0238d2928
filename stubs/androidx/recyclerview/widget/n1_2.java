// Stand-in for ViewBoundsCheck.Callback (minified name).
package androidx.recyclerview.widget;

import android.view.View;

public interface n1_2 {
    View l(int index);

    int g();

    int i();

    int b(View view);

    int o(View view);
}
