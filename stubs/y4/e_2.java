// Stand-in for Material BottomSheetDialog (minified name).
package y4;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

import app.media.delegate.DelegatingHolder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Shows a bare FrameLayout whose sheet behavior is attached to no view, unlike Material's.
 */
public class e_2 extends Dialog {
    public d_2 s;
    public final BottomSheetBehavior<?> l = new BottomSheetBehavior<>();
    public final View o;

    public e_2(Context context) {
        super(context);
        o = new FrameLayout(context);
        setContentView(o);
        DelegatingHolder holder = new DelegatingHolder(this, 0);
        o.setOnApplyWindowInsetsListener((v, insets) -> holder.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }
}
