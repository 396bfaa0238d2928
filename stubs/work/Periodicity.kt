// Stand-in for androidx.work.WorkInfo.PeriodicityInfo.
package work

typealias Periodicity = androidx.work.WorkInfo.PeriodicityInfo
