// Stand-in for Firebase's UiExecutor.
package app.dispatch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

enum class MainThreadExecutor : Executor {
    INSTANCE;

    override fun execute(r: Runnable) {
        Handler(Looper.getMainLooper()).post(r)
    }
}
