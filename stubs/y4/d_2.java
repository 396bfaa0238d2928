// Stand-in for Material BottomSheetDialog.EdgeToEdgeCallback (minified name).
package y4;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class d_2 extends BottomSheetBehavior.BottomSheetCallback {
    private static final int LIGHT = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
    private final int insetTop;
    private final int paddingTop;
    private final boolean lightSheet;
    private Window window;
    private int windowAppearance;

    public d_2(View bottomSheet, WindowInsetsCompat insets) {
        insetTop = insets.getInsets(1).top;
        paddingTop = bottomSheet.getPaddingTop();
        Drawable bg = bottomSheet.getBackground();
        // Only a ColorDrawable background counts as light here, while Material's callback also
        // reads a shape drawable's fill color or the background tint.
        lightSheet = bg instanceof ColorDrawable && Color.luminance(((ColorDrawable) bg).getColor()) > 0.5f;
    }

    public void b(Window window) {
        this.window = window;
        if (window != null) {
            windowAppearance = window.getInsetsController().getSystemBarsAppearance() & LIGHT;
        }
    }

    @Override
    public void onStateChanged(View sheet, int state) {
        position(sheet);
    }

    @Override
    public void onSlide(View sheet, float offset) {
        position(sheet);
    }

    // Under the status bar the sheet is padded clear of it and the bar takes the sheet's appearance.
    private void position(View sheet) {
        boolean under = sheet.getTop() < insetTop;
        sheet.setPadding(sheet.getPaddingLeft(), under ? insetTop - sheet.getTop() : paddingTop, sheet.getPaddingRight(), sheet.getPaddingBottom());
        if (window != null) {
            window.getInsetsController().setSystemBarsAppearance(under ? (lightSheet ? LIGHT : 0) : windowAppearance, LIGHT);
        }
    }
}
