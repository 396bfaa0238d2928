// Stand-in for WorkManager's CancelWorkRunnable (forId).
package workutils

import java.util.UUID
import workimpl.WorkController

object WorkCancellation {
    @JvmStatic
    fun cancelById(controller: WorkController, id: String) = controller.manager.cancelWorkById(UUID.fromString(id))
}
