// Stand-in for androidx.work.impl.model.WorkSpec.
package app.data

typealias WorkSpecEntry = androidx.work.impl.model.WorkSpec
