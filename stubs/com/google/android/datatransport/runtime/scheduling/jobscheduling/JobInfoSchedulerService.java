// Stand-in for datatransport JobInfoSchedulerService (with the Uploader's upload step).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.util.Base64;
import androidx.recyclerview.widget.b_2;
import app.dispatch.DispatchRunnable;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.v_2;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import transport.ContextFactory;
import transport.cct.TaggedDelegate;

public class JobInfoSchedulerService extends JobService {
    // The transport runtime (a messaging.v_2), set once by TransportRegistrar.
    public static Object g;

    @Override
    public boolean onStartJob(JobParameters params) {
        TransportRegistrar.c(new b_2(getApplicationContext()));
        ExecutorsRegistrar.a.get().execute(() -> {
            try {
                upload((v_2) g, params.getExtras());
            } finally {
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(24, this, params));
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    // Sends the context's events to the URL in its extras; deletes them on 200, else schedules a retry.
    private static void upload(v_2 runtime, PersistableBundle job) {
        String extras = job.getString("extras");
        int priority = job.getInt("priority");
        ContextFactory.Builder builder = ContextFactory.newBuilder().setBackendName(job.getString("backendName"));
        builder.setPriority(priorities.PriorityCodes.fromValue(priority));
        builder.setExtras(extras.isEmpty() ? null : Base64.decode(extras, 0));
        StringBuilder ids = new StringBuilder("0");
        List<Object> requests = new ArrayList<>();
        try (Cursor c = runtime.b.b().rawQuery("SELECT e._id, transport_name, timestamp_ms, payload FROM events e, transport_contexts t"
                + " WHERE e.context_id = t._id AND backend_name = ? AND priority = ? AND ifnull(extras, '') = ?",
                new String[] {job.getString("backendName"), "" + priority, extras})) {
            while (c.moveToNext()) {
                ids.append(',').append(c.getLong(0));
                requests.add(Map.of("logSourceName", c.getString(1),
                        "logEvent", List.of(Map.of("eventTimeMs", c.getLong(2), "sourceExtension", c.getBlob(3)))));
            }
        }
        // Events whose context has no extras are left unsent here, whereas the CCT backend falls
        // back to its default endpoint when extras are absent.
        if (requests.isEmpty() || extras.isEmpty()) {
            return;
        }
        // Unlike the datatransport Uploader, no network check comes first, so the send is tried
        // even when the device is offline.
        try {
            URL url = new URL(new String(builder.getExtras()));
            if (new TaggedDelegate(new transport.cct.d_2(b3.i_2.b, 40000), 0).send(new q2.v_2(url, new b3.i_2(requests), null)).code == 200) {
                runtime.b.b().execSQL("DELETE FROM events WHERE _id IN (" + ids + ")");
                return;
            }
        } catch (IOException e) {
            Logging.e("Uploader", "Couldn't upload events", e);
        }
        runtime.c.C(builder.build(), job.getInt("attemptNumber") + 1, true);
    }
}
