// Stand-in for FragmentManager's own MenuProvider (minified name).
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuItem;

import q0.n_2;

public class a1_2 implements n_2 {
    public final FragmentManager a;

    public a1_2(FragmentManager a) {
        this.a = a;
    }

    public void onPrepareMenu(Menu menu) {
        a.t(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return a.dispatchOptionsItemSelected(item);
    }
}
