// Stand-in for WorkManager's TimeLimiter.
package scheduling

import androidx.work.RunnableScheduler
import app.dispatch.DispatchRunnable
import workimpl.WorkToken

class WorkStopper(val launcher: WorkLauncher, private val scheduler: RunnableScheduler) {
    private val tracked = HashMap<WorkToken, Runnable>()

    fun track(token: WorkToken, timeoutMs: Long) {
        val stop = DispatchRunnable(25, this, token)
        synchronized(tracked) { tracked[token] = stop }
        scheduler.scheduleWithDelay(timeoutMs, stop)
    }

    fun untrack(token: WorkToken) {
        synchronized(tracked) { tracked.remove(token) }?.let(scheduler::cancel)
    }
}
