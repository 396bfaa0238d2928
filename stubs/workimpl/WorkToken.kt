// Stand-in for WorkManager's StartStopToken.
package workimpl

import androidx.work.impl.model.WorkGenerationalId

class WorkToken(val id: WorkGenerationalId)
