// Stand-in for WorkManager's WorkForegroundRunnable log tag.
package app.work.foreground

import androidx.work.Logger

object WorkForeground {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WorkForegroundRunnable")
}
