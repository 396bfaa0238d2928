/*
 * Checks that SettingsStore moves an existing SharedPreferences value into its DataStore on edit.
 * A new store on the same name must then read migrated and newly written keys, with the old key
 * gone and the preferences file non-empty.
 */
package app.datastore

import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    @Test
    fun editMigratesSharedPreferences() {
        val c = RuntimeEnvironment.getApplication()
        c.getSharedPreferences("cfg", 0).edit().putString("a", "x").commit()
        val s = SettingsStore(c, "cfg")
        val (a, b) = stringPreferencesKey("a") to stringPreferencesKey("b")
        // it[a] is already "x" inside the first edit, so migration ran before the transform; a
        // missing value would have produced "nully".
        s.edit { it[b] = it[a] + "y" }
        var seen = listOf<String?>()
        SettingsStore(c, "cfg").edit { seen = listOf(it[a], it[b]) }
        assertEquals(listOf("x", "xy"), seen)
        assertEquals(false, c.getSharedPreferences("cfg", 0).contains("a"))
        assertEquals(true, File(c.filesDir, "datastore/cfg.preferences_pb").length() > 0)
    }
}
