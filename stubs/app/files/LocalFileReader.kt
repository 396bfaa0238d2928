// Stand-in for the file streamer's local file reader.
package app.files

import app.io.readChunks
import java.io.FileInputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocalFileReader {
    fun read(fullPath: String, range: ByteRange): Flow<ByteArray> = flow {
        FileInputStream(fullPath).use { readChunks(it, range, 8192) { chunk -> emit(chunk) } }
    }
}
