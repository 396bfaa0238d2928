// Stand-in for the byte-range check of the file streamer.
package app.util

fun checkRange(start: Long, end: Long) {
    require(start >= 0 && (end == -1L || end >= start)) { "Invalid range $start..$end" }
}
