// Stand-in for the file streamer's path resolver.
package app.files

import android.net.Uri
import java.io.File
import java.io.FileNotFoundException

class FileResolver(private val directories: Map<String, File>) {
    fun g(path: FilePath): Result<ResolvedFile> = runCatching {
        if (path.path.startsWith("content://")) {
            ContentFile(Uri.parse(path.path))
        } else {
            val dir = path.directory
            val file = if (dir == null) File(path.path) else File(directories[dir] ?: throw FileNotFoundException(dir), path.path)
            LocalFile(file.absolutePath, if (file.isDirectory) FileType.DIRECTORY else FileType.FILE)
        }
    }
}
