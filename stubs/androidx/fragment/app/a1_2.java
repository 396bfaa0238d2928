// Stand-in for FragmentManager's own MenuProvider (minified name).
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

public class a1_2 implements MenuProvider {
    public final FragmentManager a;

    public a1_2(FragmentManager a) {
        this.a = a;
    }

    /**
     * Empty here; androidx dispatches menu creation to its fragments.
     */
    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        a.t(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return a.dispatchOptionsItemSelected(item);
    }
}
