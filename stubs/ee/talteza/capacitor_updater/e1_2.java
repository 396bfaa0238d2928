// Stand-in for a minified merged lambda of the shake menu: kind 4 marks the channel picker closed.
package ee.talteza.capacitor_updater;

import android.content.DialogInterface;

public final class e1_2 implements DialogInterface.OnDismissListener {
    public final w1_2 host;
    public final int kind;

    public e1_2(w1_2 host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.e = false;
    }
}
