// Stand-in for the channel picker's search watcher (minified name).
package ee.talteza.capacitor_updater;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import java.util.ArrayList;

public final class v1_2 implements TextWatcher {
    public final ArrayList visibleNames;
    public final ArrayList allNames;
    public final ArrayAdapter adapter;

    public v1_2(ArrayList visibleNames, ArrayList allNames, ArrayAdapter adapter) {
        this.visibleNames = visibleNames;
        this.allNames = allNames;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().toLowerCase();
        visibleNames.clear();
        if (query.isEmpty()) {
            visibleNames.addAll(allNames.subList(0, Math.min(5, allNames.size())));
        } else {
            for (Object name : allNames) {
                if (((String) name).toLowerCase().contains(query)) {
                    visibleNames.add(name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
