// Stand-in for androidx ResourcesCompat.FontCallback.
package fonts;

import android.graphics.Typeface;
import android.os.Handler;

import app.dispatch.DispatchRunnable;

public abstract class TypefaceCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    public void deliverTypeface(Typeface typeface) {
        onFontRetrieved(typeface);
    }

    /**
     * A null handler throws here; androidx falls back to the main looper.
     */
    public final void callbackSuccessAsync(Typeface typeface, Handler handler) {
        handler.post(new DispatchRunnable(22, this, typeface));
    }
}
