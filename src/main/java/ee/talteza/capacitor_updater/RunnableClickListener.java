/*
 * Adapts a Runnable to a view click listener and runs the action once per click, on the thread
 * that delivers the click.
 */
package ee.talteza.capacitor_updater;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {

    public final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
