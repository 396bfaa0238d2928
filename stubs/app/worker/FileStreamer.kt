// Stand-in for the file streamer that WorkerCoroutine variant 0 runs for.
package app.worker

import app.content.ContentReader
import app.files.ByteRange
import app.files.FileResolver
import app.files.FileTarget
import app.files.LocalFileReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FileStreamer(val resolver: FileResolver, val localReader: LocalFileReader, val contentReader: ContentReader) {
    fun stream(target: FileTarget, range: ByteRange): Flow<ByteArray> = flow { WorkerCoroutine(range, this@FileStreamer, target, 0).invoke(this) }
}
