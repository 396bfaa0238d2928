// Stand-in for FCM WithinAppServiceConnection.BindRequest (minified name).
package com.google.firebase.messaging;

import android.content.Intent;

public final class h0_2 {
    public final Intent a;
    public final tasks.TaskSource b = new tasks.TaskSource();

    public h0_2(Intent intent) {
        a = intent;
    }
}
