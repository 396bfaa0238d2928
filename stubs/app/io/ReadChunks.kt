// Stand-in for the chunked range reader of the file streamer.
package app.io

import app.files.ByteRange
import java.io.InputStream

suspend fun readChunks(input: InputStream, range: ByteRange, chunkSize: Int, onChunk: suspend (ByteArray) -> Unit) {
    var skip = range.start
    while (skip > 0) {
        val n = input.skip(skip)
        if (n <= 0) return
        skip -= n
    }
    var left = if (range.end < 0) Long.MAX_VALUE else range.end - range.start
    val buffer = ByteArray(chunkSize)
    while (left > 0) {
        val n = input.read(buffer, 0, minOf(chunkSize.toLong(), left).toInt())
        if (n < 0) return
        onChunk(buffer.copyOf(n))
        left -= n
    }
}
