// Stand-in for WorkManager's internal ListenableFuture.awaitWithin(worker).
package app.work.utils

import androidx.work.ListenableWorker
import androidx.work.impl.WorkerStoppedException
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> awaitFor(future: ListenableFuture<T>, worker: ListenableWorker): T {
    if (future.isDone) {
        try {
            return future.get()
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }
    return suspendCancellableCoroutine { cont ->
        future.addListener({
            if (future.isCancelled) {
                cont.cancel()
            } else {
                try {
                    cont.resume(future.get())
                } catch (e: ExecutionException) {
                    cont.resumeWithException(e.cause ?: e)
                }
            }
        }, Runnable::run)
        cont.invokeOnCancellation {
            if (it is WorkerStoppedException) worker.stop(it.reason)
            future.cancel(false)
        }
    }
}
