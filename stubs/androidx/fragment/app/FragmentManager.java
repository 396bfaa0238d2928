// Stand-in for androidx FragmentManager (menu dispatch only).
package androidx.fragment.app;

import android.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class FragmentManager {
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public boolean t(Menu menu) {
        boolean show = false;
        for (Fragment f : fragments) {
            if (f.isAdded() && f.isVisible()) {
                f.onPrepareOptionsMenu(menu);
                // Any added visible fragment counts here; androidx also requires an options menu.
                show = true;
            }
        }
        return show;
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : fragments) {
            if (f.isAdded() && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
