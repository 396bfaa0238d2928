// Stand-in for androidx.work.impl.Schedulers (minified name).
package i2;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    public static void b(h2.a_2 configuration, WorkDatabase db, List schedulers) {
        if (schedulers.isEmpty()) {
            return;
        }
        WorkSpecDao dao = db.workSpecDao();
        List<WorkSpec> specs = new ArrayList<>();
        db.runInTransaction(() -> {
            long now = configuration.a.getClock().currentTimeMillis();
            for (WorkSpec spec : dao.getEligibleWorkForScheduling(configuration.a.getMaxSchedulerLimit())) {
                dao.markWorkSpecScheduled(spec.id, now);
                specs.add(spec);
            }
        });
        if (!specs.isEmpty()) {
            WorkSpec[] array = specs.toArray(new WorkSpec[0]);
            for (Object scheduler : schedulers) {
                ((f_2) scheduler).schedule(array);
            }
        }
    }
}
