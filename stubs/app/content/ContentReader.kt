// Stand-in for the content:// reader of the file streamer.
package app.content

import android.content.ContentResolver
import android.net.Uri
import app.files.ByteRange
import app.worker.WorkerCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ContentReader(val contentResolver: ContentResolver) {
    fun read(uri: Uri, range: ByteRange): Flow<ByteArray> = flow { WorkerCoroutine(this@ContentReader, uri, range).invoke(this) }
}
