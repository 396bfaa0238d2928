// Stand-in for WorkSpec.WorkInfoPojo: one work-spec row with its tags and progress.
package model

import androidx.work.Constraints
import work.WorkData

/**
 * State and backoffPolicy are ints here; WorkInfoPojo holds enums.
 */
class WorkRecord(
    val id: String,
    val state: Int,
    val tags: List<String>,
    val output: WorkData,
    val progress: List<WorkData>,
    val runAttemptCount: Int,
    val generation: Int,
    val constraints: Constraints,
    val initialDelay: Long,
    val intervalDuration: Long,
    val flexDuration: Long,
    val backoffPolicy: Int,
    val backoffDelay: Long,
    val lastEnqueueTime: Long,
    val periodCount: Int,
    val nextScheduleOverride: Long,
    val stopReason: Int
)
