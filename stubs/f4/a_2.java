// Stand-in for datatransport Logging (minified name).
package f4;

import android.util.Log;

public final class a_2 {
    public static void k(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }

    public static void i(String tag, String format, Object arg) {
        if (Log.isLoggable("TRuntime." + tag, Log.DEBUG)) {
            Log.d("TRuntime." + tag, String.format(format, arg));
        }
    }
}
