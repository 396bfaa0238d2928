// Stand-in for WorkManager's Processor.
package workimpl

import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchRunnable
import java.util.concurrent.Executor

class WorkProcessor(private val executor: Executor) {
    val lock = Any()
    val listeners: MutableList<CompletionListener> = ArrayList()

    // Runs the work, then tells the listeners on the main thread that the run finished.
    fun startWork(token: WorkToken, work: Runnable) = executor.execute {
        try {
            work.run()
        } finally {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(23, this, token.id))
        }
    }
}
