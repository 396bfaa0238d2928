// Stand-in for androidx ComponentActivity as the host of the back-invoker job.
package activity

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import app.dispatch.DispatchRunnable

open class HostActivity : ComponentActivity() {
    // Read by the super constructor, so it is made on first use.
    private lateinit var registry: HostLifecycle

    override val lifecycle: HostLifecycle
        get() {
            if (!::registry.isInitialized) registry = HostLifecycle(this)
            return registry
        }

    val backDispatcher: BackDispatcher by lazy {
        val dispatcher = BackDispatcher(OnBackPressedDispatcher { onBackPressedDispatcher.onBackPressed() })
        Handler(Looper.getMainLooper()).post(DispatchRunnable(12, this, dispatcher))
        dispatcher
    }
}
