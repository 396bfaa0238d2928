// Stand-in for a WorkInfo snapshot with an int state (ordinal + 1).
package work

import androidx.work.Constraints
import androidx.work.WorkInfo
import java.util.UUID

class WorkStatus(val info: WorkInfo) {
    constructor(id: UUID, state: Int, tags: Set<String>, output: WorkData, progress: WorkData, runAttemptCount: Int,
        generation: Int, constraints: Constraints, initialDelay: Long, periodicity: Periodicity?, nextScheduleTime: Long,
        stopReason: Int) : this(WorkInfo(id, WorkInfo.State.values()[state - 1], tags, output.data, progress.data,
        runAttemptCount, generation, constraints, initialDelay, periodicity, nextScheduleTime, stopReason))

    val tags: Set<String> get() = info.tags
    val state: Int get() = info.state.ordinal + 1
}
