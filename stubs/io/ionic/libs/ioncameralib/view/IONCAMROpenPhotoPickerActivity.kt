// Stand-in for the ion camera library's photo picker activity.
package io.ionic.libs.ioncameralib.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import transport.cct.TaggedDelegate

class IONCAMROpenPhotoPickerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerForActivityResult(PickVisualMedia(), TaggedDelegate(this, 2) as ActivityResultCallback<Uri?>)
            .launch(PickVisualMediaRequest(PickVisualMedia.ImageAndVideo))
    }

    fun f(uri: Uri) = contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
}
