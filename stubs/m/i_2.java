// Stand-in for AppCompat's MenuBuilder.Callback (minified name).
package m;

import android.view.MenuItem;

public interface i_2 {
    void c(k menu);

    boolean h(k menu, MenuItem item);
}
