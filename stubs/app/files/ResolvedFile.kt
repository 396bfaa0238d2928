// Stand-in for a resolved stream target.
package app.files

import android.net.Uri

sealed class ResolvedFile(val uri: Uri) : FileTarget
