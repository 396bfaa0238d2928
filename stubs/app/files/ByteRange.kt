// Stand-in for the byte window of the file streamer.
package app.files

// end is exclusive; -1 means to the end of the file.
data class ByteRange(val start: Long, val end: Long)
