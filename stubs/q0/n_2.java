// Stand-in for androidx.core MenuProvider (minified name).
package q0;

import android.view.MenuItem;

public interface n_2 {
    boolean onMenuItemSelected(MenuItem item);
}
