// Stand-in for the WorkSpec class constants (its log tag).
package model

import androidx.work.Logger

object WorkRecordDefaults {
    @JvmField
    val tag: String = Logger.tagWithPrefix("WorkSpec")
}
