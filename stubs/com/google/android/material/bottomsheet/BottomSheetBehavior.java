// Stand-in for Material BottomSheetBehavior.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.ArrayList;

public class BottomSheetBehavior<V extends View> {
    public final ArrayList<BottomSheetCallback> Y = new ArrayList<>();

    public void a(View sheet, int state) {
        for (BottomSheetCallback cb : Y) {
            cb.onStateChanged(sheet, state);
        }
    }

    public void b(View sheet, float offset) {
        for (BottomSheetCallback cb : Y) {
            cb.onSlide(sheet, offset);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View sheet, int state);

        public abstract void onSlide(View sheet, float offset);
    }
}
