/*
 * Closes a dialog and shows a message naming the channel that was set and why the follow-up update
 * check did not go ahead. Mode 0 reports the check as failed, any other mode reports it as
 * blocked, and the detail text is appended as given.
 */
package ee.talteza.capacitor_updater;

public final class ChannelErrorTask implements Runnable {

    public final int mode;
    public final UpdateContext owner;
    public final android.app.AlertDialog dialog;
    public final String channel;
    public final String detail;

    /**
     * The dialog must be non-null, since run() calls dismiss() on it in both branches.
     */
    public ChannelErrorTask(UpdateContext owner, android.app.AlertDialog dialog, String channel, String detail, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.channel = channel;
        this.detail = detail;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                dialog.dismiss();
                owner.showMessage("Channel set to " + channel + ". Update check failed: " + detail);
                break;
            default:
                dialog.dismiss();
                owner.showMessage("Channel set to " + channel + ". Update check blocked: " + detail);
                break;
        }
    }
}
