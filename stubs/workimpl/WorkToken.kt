// Stand-in for WorkManager's StartStopToken.
package workimpl

import model.WorkId

class WorkToken(val id: WorkId)
