// Stand-in for the ion camera library's image editor view.
package io.ionic.libs.ioncameralib.view

import android.content.Context
import android.widget.ImageView

class IONCAMRImageEditorView(context: Context) : ImageView(context)
