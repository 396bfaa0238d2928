// Stand-in for Material SwipeDismissBehavior.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior<V extends View> {
    // 0 start-to-end, 1 end-to-start, 2 any.
    public int d = 2;
    private final Class<V> type;

    public SwipeDismissBehavior(Class<V> type) {
        this.type = type;
    }

    /**
     * Material's SwipeDismissBehavior returns true for any view; here only instances of type pass.
     */
    public boolean v(View view) {
        return type.isInstance(view);
    }
}
