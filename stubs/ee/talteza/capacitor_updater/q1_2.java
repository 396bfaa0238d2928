// Stand-in for the channel picker's row click (minified merged lambda; kind 1 self-assigns the channel).
package ee.talteza.capacitor_updater;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import java.util.ArrayList;

public final class q1_2 implements AdapterView.OnItemClickListener {
    public final w1_2 host;
    public final ArrayList visibleNames;
    public final AlertDialog dialog;
    public final int kind;

    public q1_2(w1_2 host, ArrayList visibleNames, AlertDialog dialog, int kind) {
        this.host = host;
        this.visibleNames = visibleNames;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String channel = (String) visibleNames.get(position);
        dialog.dismiss();
        UpdateContext menu = (UpdateContext) host;
        // The update check on the new channel runs next; ChannelErrorTask reports its failure or block.
        CapacitorUpdaterPlugin.X(menu.plugin, true, channel, menu.plugin.implementation.current, r -> menu.activity.runOnUiThread(r.containsKey("error")
                ? new ChannelErrorTask(menu, dialog, channel, String.valueOf(r.getOrDefault("message", r.get("error"))), "blocked".equals(r.get("kind")) ? 1 : 0)
                : () -> menu.showMessage("Channel set to " + channel)));
    }
}
