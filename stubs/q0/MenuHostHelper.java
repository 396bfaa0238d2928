// Stand-in for androidx.core MenuHostHelper.
package q0;

import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<MenuProvider> b = new CopyOnWriteArrayList<>();

    public boolean a(MenuItem item) {
        for (MenuProvider provider : b) {
            if (provider.onMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
