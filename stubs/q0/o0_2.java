// Stand-in for androidx.core ViewCompat (minified name).
package q0;

import android.view.View;

import java.util.WeakHashMap;

public class o0_2 {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();
}
