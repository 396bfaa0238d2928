// Stand-in for a minified merged lambda of the shake menu: kind 4 is the channel picker's Cancel.
package ee.talteza.capacitor_updater;

import android.content.DialogInterface;

public final class d1_2 implements DialogInterface.OnClickListener {
    public final w1_2 host;
    public final int kind;

    public d1_2(w1_2 host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.e = false;
    }
}
