// Stand-in for a stream target resolved to a content:// Uri.
package app.files

import android.net.Uri

class ContentFile(uri: Uri) : ResolvedFile(uri)
