// Stand-in for WorkManager's ExecutionListener.
package workimpl

import model.WorkId

fun interface CompletionListener {
    fun onComplete(id: WorkId, needsReschedule: Boolean)
}
