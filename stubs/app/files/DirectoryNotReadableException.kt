// Stand-in for the file streamer's "is a directory" error.
package app.files

class DirectoryNotReadableException : Exception()
