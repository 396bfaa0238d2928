// Stand-in for a stream target on the local file system.
package app.files

import android.net.Uri
import java.io.File

class LocalFile(val fullPath: String, val type: FileType) : ResolvedFile(Uri.fromFile(File(fullPath)))
