// Stand-in for androidx.activity OnBackPressedDispatcher (wraps a real one).
package activity

import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedDispatcher

class BackDispatcher(val dispatcher: OnBackPressedDispatcher) {
    fun setOnBackInvokedDispatcher(invoker: OnBackInvokedDispatcher) {
        dispatcher.setOnBackInvokedDispatcher(invoker)
    }
}
