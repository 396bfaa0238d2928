// Stand-in for a merged class (minified name): datatransport CCT HttpRequest and JobInfoScheduler.
package q2;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import java.util.Arrays;
import java.util.Objects;

public final class v_2 {
    public final Object h;
    public final Object i;
    public final Object j_2;
    private Context context;

    public v_2(Object url, Object body, Object apiKey) {
        h = url;
        i = body;
        j_2 = apiKey;
    }

    public v_2(Context context) {
        this(null, null, null);
        this.context = context;
    }

    public void C(c3.i_2 ctx, int attemptNumber, boolean force) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        byte[] extras = ctx.getExtras();
        int id = Objects.hash(ctx.getBackendName(), ctx.getPriority().ordinal(), Arrays.hashCode(extras));
        if (!force && scheduler.getPendingJob(id) != null) {
            return;
        }
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("backendName", ctx.getBackendName());
        bundle.putInt("priority", ctx.getPriority().ordinal());
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("extras", extras == null ? "" : Base64.encodeToString(extras, 0));
        // The library takes this delay from its scheduler config, but this stub waits a fixed 30
        // seconds per earlier attempt, so attempt 1 has no delay and attempt 3 waits 60 seconds.
        scheduler.schedule(new JobInfo.Builder(id, new ComponentName(context, JobInfoSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(30000L * (attemptNumber - 1))
                .setExtras(bundle)
                .build());
    }
}
