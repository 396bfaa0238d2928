// Stand-in for HandlerCompat's API-28 helper (minified name).
package androidx.core.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

public class i_2 {
    @RequiresApi(28)
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
