// Stand-in for Play Core's AppUpdateManager (minified name); no Play store here, so never an update.
package com.google.android.play.core.appupdate;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import tasks.TaskSource;

public final class d_2 {
    public final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    public Task<Object> getAppUpdateInfo() {
        TaskSource source = new TaskSource();
        // 1 is UpdateAvailability.UPDATE_NOT_AVAILABLE; 0 is InstallStatus.UNKNOWN.
        source.setResult(new a_2(1, 0, 0));
        return source.task;
    }
}
