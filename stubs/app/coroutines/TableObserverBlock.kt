// Stand-in for the body of Room's createFlow (table-observing query flow).
package app.coroutines

import androidx.room.InvalidationTracker
import androidx.work.impl.WorkDatabase_Impl
import app.data.QueryBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

class TableObserverBlock(
    private val database: WorkDatabase_Impl,
    private val collector: FlowCollector<Any?>,
    private val tableNames: Array<String>,
    private val query: QueryBlock
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val signals = Channel<Unit>(Channel.CONFLATED)
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) {
                signals.trySend(Unit)
            }
        }
        signals.trySend(Unit)
        val results = Channel<Any?>()
        // The query always runs on the query executor, whereas Room's createFlow switches to the
        // transaction dispatcher when it is called inside a transaction.
        scope.launch(database.queryExecutor.asCoroutineDispatcher()) {
            database.invalidationTracker.addObserver(observer)
            try {
                for (signal in signals) {
                    results.send(query.call())
                }
            } finally {
                database.invalidationTracker.removeObserver(observer)
            }
        }
        collector.emitAll(results)
    }
}
