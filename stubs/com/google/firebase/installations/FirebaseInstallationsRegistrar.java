// Stand-in for FirebaseInstallationsRegistrar's component factory.
package com.google.firebase.installations;

import android.content.SharedPreferences;
import androidx.recyclerview.widget.b_2;
import com.google.firebase.components.Lazy;
import java.util.UUID;

public final class FirebaseInstallationsRegistrar {
    public static Object a(b_2 container) {
        SharedPreferences prefs = container.context.getSharedPreferences("PersistedInstallation", 0);
        return new Lazy<>(() -> {
            String fid = prefs.getString("Fid", null);
            if (fid == null) {
                // Firebase encodes its installation ID as 22 base64 characters; here it is the
                // plain UUID text.
                fid = UUID.randomUUID().toString();
                prefs.edit().putString("Fid", fid).apply();
            }
            return fid;
        });
    }
}
