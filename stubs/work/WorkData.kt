// Stand-in for androidx.work.Data; wraps the real one.
package work

import androidx.work.Data

class WorkData(val data: Data) {
    companion object {
        @JvmField
        val empty = WorkData(Data.EMPTY)
    }
}
