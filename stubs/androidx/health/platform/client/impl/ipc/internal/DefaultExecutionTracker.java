// Stand-in for connect-client's DefaultExecutionTracker (Decision 3).
package androidx.health.platform.client.impl.ipc.internal;

import app.dispatch.DispatchRunnable;

import concurrency.TrackedFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DefaultExecutionTracker {
    private final Set<TrackedFuture> futuresInProgress = Collections.synchronizedSet(new HashSet<>());

    public static void a(DefaultExecutionTracker tracker, TrackedFuture future) {
        tracker.futuresInProgress.remove(future);
    }

    public void track(TrackedFuture future) {
        futuresInProgress.add(future);
        future.addListener(new DispatchRunnable(3, this, future), Runnable::run);
    }

    public void cancelPendingFutures(Throwable t) {
        for (TrackedFuture future : new ArrayList<>(futuresInProgress)) {
            future.setException(t);
        }
        futuresInProgress.clear();
    }
}
