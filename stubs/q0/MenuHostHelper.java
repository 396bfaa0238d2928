// Stand-in for androidx.core MenuHostHelper.
package q0;

import android.view.MenuItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<n_2> b = new CopyOnWriteArrayList<>();

    public boolean a(MenuItem item) {
        for (n_2 provider : b) {
            if (provider.onMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
