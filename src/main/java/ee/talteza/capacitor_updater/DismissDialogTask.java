/*
 * Marks a shared flag as dismissed, closes the dialog held in a one-element array, and then posts
 * an UpdateContextTask to the activity's UI thread, with task code 2 for mode 0 and 1 for any
 * other mode.
 */
package ee.talteza.capacitor_updater;

public final class DismissDialogTask implements Runnable {

    public final int mode;
    public final UpdateContext owner;
    public final android.app.AlertDialog[] dialogs;
    public final boolean[] dismissed;

    public DismissDialogTask(UpdateContext owner, android.app.AlertDialog[] dialogs, boolean[] dismissed, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialogs = dialogs;
        this.dismissed = dismissed;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The dialog is read from the array only when the task runs, so the slot may be
                // filled after construction but must hold a dialog by then.
                android.app.AlertDialog dialog = dialogs[0];
                // The flag is raised before dismiss() so any code that reads the shared array
                // while the dialog closes already sees it set.
                dismissed[0] = true;
                dialog.dismiss();
                owner.activity.runOnUiThread(new UpdateContextTask(owner, 2));
                break;
            default:
                dialog = dialogs[0];
                dismissed[0] = true;
                dialog.dismiss();
                owner.activity.runOnUiThread(new UpdateContextTask(owner, 1));
                break;
        }
    }
}
