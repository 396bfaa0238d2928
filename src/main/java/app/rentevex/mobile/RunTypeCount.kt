/*
 * Runs the suspending block once in the current coroutine and returns its result unchanged.
 */
package app.rentevex.mobile

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runTypeCount(block: suspend () -> Any?): Any? = block()
