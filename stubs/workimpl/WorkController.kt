// Stand-in for WorkManagerImpl; hands on to androidx.work.WorkManager.
package workimpl

import android.content.Context
import androidx.work.WorkManager

class WorkController(val manager: WorkManager) {
    fun infosForTag(tag: String) = StatusQuery(manager.getWorkInfosByTag(tag))

    fun cancelByTag(tag: String) = manager.cancelAllWorkByTag(tag)

    companion object {
        // New wrapper per call, unlike WorkManagerImpl's singleton.
        @JvmStatic
        fun getInstance(context: Context) = WorkController(WorkManager.getInstance(context))
    }
}
