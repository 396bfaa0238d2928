/*
 * Holds the bodies of four coroutine blocks in one class. Three of them send data into a
 * FlowCollector passed as the receiver, and the fourth gets a worker's ForegroundInfo and hands it
 * to a ForegroundUpdater. Each constructor fills three untyped slots plus a variant number, and
 * invoke casts the slots back to the types that variant expects. The slot order in every
 * constructor must therefore match the casts in its body. Variant 0 resolves a file target and
 * emits its bytes, 1 reads a content URI, 2 runs a table observer, and any other value updates the
 * foreground.
 */
package app.worker

import android.content.Context
import android.net.Uri

import androidx.concurrent.futures.await
import androidx.work.Worker
import androidx.work.impl.WorkDatabase_Impl

import app.content.ContentReader
import app.coroutines.TableObserverBlock
import app.data.QueryBlock
import app.data.WorkSpecEntry
import app.files.ByteRange
import app.files.DirectoryNotReadableException
import app.files.FilePath
import app.files.FileTarget
import app.files.FileType
import app.files.LocalFile
import app.files.ResolvedFile
import app.files.StreamUnavailableException
import app.io.readChunks
import app.util.checkRange
import app.work.WorkLogger
import app.work.foreground.ForegroundUpdater
import app.work.foreground.WorkForeground
import app.work.utils.awaitFor

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** Suspend bodies of several coroutine blocks; [variant] selects which one runs. */
class WorkerCoroutine private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val worker: Worker?
) {

    /**
     * Variant 3 stores spec, updater and context in first, second and third. It is the only
     * constructor that sets worker, which updateForeground reads with !!.
     */
    constructor(worker: Worker, spec: WorkSpecEntry, foregroundUpdater: ForegroundUpdater, context: Context) :
        this(3, spec, foregroundUpdater, context, worker)

    constructor(first: Any?, second: Any?, third: Any?, variant: Int) :
        this(variant, first, second, third, null)

    /**
     * The range goes into first and the reader into second, in the order streamContent casts them.
     */
    constructor(contentReader: ContentReader, uri: Uri, range: ByteRange) :
        this(1, range, contentReader, uri, null)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiver: Any?): Any? = when (variant) {
        0 -> (receiver as FlowCollector<ByteArray>).streamFile()
        1 -> (receiver as FlowCollector<ByteArray>).streamContent()
        2 -> (receiver as FlowCollector<Any?>).observeTables()
        else -> updateForeground()
    }

    private suspend fun FlowCollector<ByteArray>.streamFile() {
        val range = first as ByteRange
        val streamer = second as FileStreamer
        checkRange(range.start, range.end)
        // A FilePath goes through the streamer's resolver, which returns a Result, and getOrThrow
        // rethrows any failure it holds.
        val resolved = when (val target = third as FileTarget) {
            is ResolvedFile -> Result.success(target)
            is FilePath -> streamer.resolver.g(target)
        }
        val file = resolved.getOrThrow()
        // Directories have no content to stream
        if (file is LocalFile && file.type == FileType.DIRECTORY) {
            throw DirectoryNotReadableException()
        }
        // Local files are read by full path and all other files by uri, both limited to range.
        val source = if (file is LocalFile) {
            streamer.localReader.read(file.fullPath, range)
        } else {
            streamer.contentReader.read(file.uri, range)
        }
        emitAll(source)
    }

    private suspend fun FlowCollector<ByteArray>.streamContent() {
        val range = first as ByteRange
        val contentReader = second as ContentReader
        val uri = third as Uri
        val stream = contentReader.contentResolver.openInputStream(uri)
            ?: throw StreamUnavailableException(null)
        stream.use {
            // readChunks gets a chunk size of 8192. use closes the stream whether reading finishes
            // or throws.
            readChunks(it, range, 8192) { chunk -> emit(chunk) }
        }
    }

    private suspend fun FlowCollector<Any?>.observeTables() {
        val database = first as WorkDatabase_Impl
        @Suppress("UNCHECKED_CAST")
        val tableNames = second as Array<String>
        val query = third as QueryBlock
        // coroutineScope suspends until the TableObserverBlock body and any children it launches
        // have finished.
        coroutineScope(TableObserverBlock(database, this, tableNames, query))
    }

    private suspend fun updateForeground(): Any? {
        val workerClassName = (first as WorkSpecEntry).workerClassName
        val worker = this.worker!!
        // If the worker gives no ForegroundInfo, the update fails with the message below.
        val foregroundInfo = awaitFor(worker.foregroundInfoAsync, worker)
            ?: throw IllegalStateException(
                "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
            )
        WorkLogger.get().debug(WorkForeground.TAG, "Updating notification for $workerClassName")
        val foregroundUpdater = second as ForegroundUpdater
        val context = third as Context
        // await suspends until the updater's future completes, and its result becomes this block's
        // return value.
        return foregroundUpdater.setForegroundAsync(context, worker.id, foregroundInfo).await()
    }
}
