// Stand-in for the updater's error-logging helper (logs an exception's message after a prefix).
package app.dispatch

import ee.talteza.capacitor_updater.a1_2

object ErrorLogger {
    @JvmStatic
    fun logWithPrefix(e: Exception, prefix: StringBuilder, logger: a1_2) {
        logger.e(prefix.append(e.message).toString())
    }
}
