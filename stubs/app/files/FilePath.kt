// Stand-in for an unresolved stream target: a path plus an optional directory alias.
package app.files

class FilePath(val path: String, val directory: String?) : FileTarget
