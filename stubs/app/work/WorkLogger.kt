// Stand-in for androidx.work.Logger access.
package app.work

import androidx.work.Logger

class WorkLogger private constructor(private val logger: Logger) {
    fun debug(tag: String, message: String) = logger.debug(tag, message)

    companion object {
        fun get() = WorkLogger(Logger.get())
    }
}
