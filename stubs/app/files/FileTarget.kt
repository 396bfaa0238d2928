// Stand-in for what the file streamer is asked to stream.
package app.files

sealed interface FileTarget
