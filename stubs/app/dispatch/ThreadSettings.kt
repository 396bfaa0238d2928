// Stand-in for Firebase's CustomThreadFactory.
package app.dispatch

import android.os.StrictMode
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicLong

class ThreadSettings(private val namePrefix: String, val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {
    private val count = AtomicLong()

    /**
     * Named prefix-N here; Firebase names them "prefix Thread #N".
     */
    override fun newThread(r: Runnable): Thread = Executors.defaultThreadFactory().newThread(DispatchRunnable(0, this, r))
        .apply { name = "$namePrefix-${count.getAndIncrement()}" }
}
