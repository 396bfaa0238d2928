// Stand-in for androidx.work.impl.Scheduler (minified name).
package i2;

import androidx.work.impl.model.WorkSpec;

public interface f_2 {
    void d(String workSpecId);

    void schedule(WorkSpec... specs);
}
