// Stand-in for WorkManager's ExecutionListener.
package workimpl

import androidx.work.impl.model.WorkGenerationalId

fun interface CompletionListener {
    fun onComplete(id: WorkGenerationalId, needsReschedule: Boolean)
}
