/*
 * When its dialog closes, sets owner.e to false only if neither shared flag is set. The
 * one-element arrays let other code change the flags after construction, and this listener reads
 * their values at dismiss time.
 */
package ee.talteza.capacitor_updater;

public final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

    public final UpdateContext owner;
    public final boolean[] pendingFlag;
    public final boolean[] activeFlag;

    public DialogDismissListener(UpdateContext owner, boolean[] pendingFlag, boolean[] activeFlag) {
        this.owner = owner;
        this.pendingFlag = pendingFlag;
        this.activeFlag = activeFlag;
    }

    @Override
    public void onDismiss(android.content.DialogInterface d) {
        if (!pendingFlag[0] && !activeFlag[0]) {
            owner.e = false;
        }
    }
}
