/*
 * Wraps a Preferences DataStore named by a file name, built through a delegate that migrates the
 * SharedPreferences file of the same name, replaces a corrupt file with empty preferences and runs
 * on an IO scope. A companion map shared by all instances makes every SettingsStore with the same
 * name reuse one DataStore. edit blocks the calling thread until the write is done.
 */
package app.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

class SettingsStore(
    context: Context,
    private val name: String
) {
    val threadLocal = ThreadLocal<MutablePreferences>()

    /**
     * The delegate is read only inside getOrPut below, so only the first instance for a name
     * builds a DataStore. SupervisorJob keeps one failed child from cancelling the whole scope.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
        produceMigrations = { appContext -> listOf(SharedPreferencesMigration(appContext, name)) },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    // One DataStore per file name in the process: a second one on the same file throws on access.
    private val store: DataStore<Preferences> = synchronized(stores) { stores.getOrPut(name) { context.dataStore } }

    /** Applies [transform] to the stored preferences, blocking until the write is done. */
    fun edit(transform: (MutablePreferences) -> Unit) {
        runBlocking {
            // runBlocking holds the caller until store.edit returns, so the change is already
            // persisted when edit returns.
            store.edit { transform(it) }
        }
    }

    private companion object {
        /**
         * Access is guarded by synchronized on this map. Entries live for the whole process and
         * nothing here removes them.
         */
        val stores = HashMap<String, DataStore<Preferences>>()
    }
}
