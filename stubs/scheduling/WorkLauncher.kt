// Stand-in for WorkManager's WorkLauncher.
package scheduling

import workimpl.WorkToken

fun interface WorkLauncher {
    fun stopWork(token: WorkToken, reason: Int)
}
