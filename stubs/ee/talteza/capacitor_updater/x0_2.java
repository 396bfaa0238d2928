// Stand-in for a minified merged predicate of the live-update plug-in.
package ee.talteza.capacitor_updater;

import java.util.function.Predicate;
import work.WorkStatus;

public final class x0_2 implements Predicate<Object> {
    public final int kind;

    public x0_2(int kind) {
        this.kind = kind;
    }

    // ENQUEUED, RUNNING or BLOCKED.
    @Override
    public boolean test(Object o) {
        int state = ((WorkStatus) o).getState();
        return state == 1 || state == 2 || state == 5;
    }
}
