/*
 * Checks that MethodNameComparator restores ascending name order to Object's methods sorted by
 * descending name, and that runTypeCount returns its block's value, here 7.
 */
package app.rentevex.mobile

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AppHelpersTest {
    @Test
    fun sortsMethodsByNameAndRunsTypeCountInline() {
        val m = Any::class.java.methods.sortedByDescending { it.name }
        assertEquals(m.map { it.name }.sorted(), m.sortedWith(MethodNameComparator<Any>()).map { it.name })
        assertEquals(7, runBlocking { runTypeCount { 7 } })
    }
}
