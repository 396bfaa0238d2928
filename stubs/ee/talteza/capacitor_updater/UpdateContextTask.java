// Stand-in for a merged-lambda Runnable of the shake menu: after its dialog, mode 2 leaves the preview session, mode 1 reloads it.
package ee.talteza.capacitor_updater;

public final class UpdateContextTask implements Runnable {
    public final UpdateContext owner;
    public final int mode;

    public UpdateContextTask(UpdateContext owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.e = false;
        new UpdateCheckCallback(owner, 2 - mode).onShakeMenuAction();
    }
}
