// Stand-in for WorkManager's BroadcastReceiverConstraintTracker.
package constrainttracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchRunnable
import constraints.ConstraintController

class ConstraintTracker(
    private val context: Context,
    private val filter: IntentFilter,
    private val readState: (Intent) -> Any?
) : BroadcastReceiver() {
    private val listeners = LinkedHashSet<ConstraintController>()
    var currentState: Any? = null
        private set

    fun addListener(listener: ConstraintController) {
        synchronized(listeners) {
            if (listeners.add(listener) && listeners.size == 1) {
                context.registerReceiver(this, filter)?.let { currentState = readState(it) }
            }
            listener.onConstraintChanged(currentState)
        }
    }

    fun removeListener(listener: ConstraintController) {
        synchronized(listeners) {
            if (listeners.remove(listener) && listeners.isEmpty()) context.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        synchronized(listeners) {
            val state = readState(intent)
            if (state != currentState) {
                currentState = state
                Handler(Looper.getMainLooper()).post(DispatchRunnable(27, listeners.toList(), this))
            }
        }
    }
}
