// Stand-in for the lifecycle registry of androidx ComponentActivity.
package activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class HostLifecycle(owner: LifecycleOwner) : LifecycleRegistry(owner) {
    fun a(observer: LifecycleBinding) {
        addObserver(observer)
    }
}
