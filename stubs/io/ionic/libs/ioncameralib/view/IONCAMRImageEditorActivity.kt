// Stand-in for the ion camera library's image editor activity.
package io.ionic.libs.ioncameralib.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsCompat
import transport.cct.TaggedDelegate

class IONCAMRImageEditorActivity : ComponentActivity() {
    @JvmField
    val g: Lazy<IONCAMRImageEditorView> = lazy { IONCAMRImageEditorView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        g.value.setImageURI(intent.data)
        setContentView(g.value)
        val insets = TaggedDelegate(this, 1)
        g.value.setOnApplyWindowInsetsListener { v, platform -> insets.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(platform)).toWindowInsets() }
    }
}
