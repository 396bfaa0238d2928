// Stand-in for AppCompat's MenuBuilder (minified name), on the framework's own MenuBuilder.
package m;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

public class k extends MenuBuilder {
    public k(Context context) {
        super(context);
    }
}
