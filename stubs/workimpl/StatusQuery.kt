// Stand-in for WorkManager's StatusRunnable: a running query of work statuses.
package workimpl

import androidx.work.WorkInfo
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import work.WorkStatus

class StatusQuery(source: ListenableFuture<List<WorkInfo>>) {
    val future: Future<List<WorkStatus>> = CompletableFuture<List<WorkStatus>>().also { result ->
        source.addListener({
            try {
                result.complete(source.get().map(::WorkStatus))
            } catch (e: Exception) {
                result.completeExceptionally(e)
            }
        }, Runnable::run)
    }
}
