// Stand-in for Capacitor's CameraBottomSheetDialogFragment.
package com.capacitorjs.plugins.camera

import android.app.AlertDialog
import android.content.Context

class CameraBottomSheetDialogFragment {
    interface BottomSheetOnSelectedListener {
        fun onSelected(index: Int)
    }

    companion object {
        @JvmStatic
        fun show(context: Context, listener: BottomSheetOnSelectedListener) {
            // Shows a plain dialog with two fixed labels, unlike Capacitor, which shows a bottom
            // sheet whose labels come from the call's options.
            AlertDialog.Builder(context).setItems(arrayOf("Take Photo", "Choose from Gallery")) { _, index -> listener.onSelected(index) }.show()
        }
    }
}
