// Stand-in for the kind of a local file.
package app.files

enum class FileType { FILE, DIRECTORY }
