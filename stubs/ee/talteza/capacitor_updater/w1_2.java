// Stand-in for the live-update plug-in's shake menu (minified name).
package ee.talteza.capacitor_updater;

import android.widget.Toast;
import com.getcapacitor.BridgeActivity;

public class w1_2 {
    public final BridgeActivity b;
    public final a1_2 f = new a1_2();
    // A menu dialog is open.
    public boolean e;

    public w1_2(BridgeActivity b) {
        this.b = b;
    }

    public int b(int dp) {
        return Math.round(dp * b.getResources().getDisplayMetrics().density);
    }

    public void g(String message) {
        b.runOnUiThread(() -> Toast.makeText(b, message, Toast.LENGTH_LONG).show());
    }
}
