// Stand-in for WorkManager's SerialExecutor.
package executors

import app.dispatch.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class OrderedExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(command: Runnable) {
        synchronized(tasks) {
            tasks.add(DispatchRunnable(command, this))
            if (active == null) runNext()
        }
    }

    fun runNext() {
        synchronized(tasks) {
            active = tasks.poll()
            active?.let(executor::execute)
        }
    }
}
