// Stand-in for WorkSpec.calculateNextRunTime.
package model

import androidx.work.BackoffPolicy
import androidx.work.impl.model.WorkSpec

/**
 * Codes outside 1–2 throw here; WorkSpec takes a BackoffPolicy enum.
 */
object RunTimeCalculator {
    // backoffPolicy: 1 = EXPONENTIAL, 2 = LINEAR.
    @JvmStatic
    fun nextRunTime(isBackedOff: Boolean, runAttemptCount: Int, backoffPolicy: Int, backoffDelay: Long, lastEnqueueTime: Long,
        periodCount: Int, isPeriodic: Boolean, initialDelay: Long, flexDuration: Long, intervalDuration: Long,
        nextScheduleOverride: Long): Long =
        WorkSpec.Companion.calculateNextRunTime(isBackedOff, runAttemptCount, BackoffPolicy.values()[backoffPolicy - 1],
            backoffDelay, lastEnqueueTime, periodCount, isPeriodic, initialDelay, flexDuration, intervalDuration,
            nextScheduleOverride)
}
