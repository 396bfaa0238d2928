// Stand-in for the "resolver gave no stream" error.
package app.files

class StreamUnavailableException(message: String?) : Exception(message)
