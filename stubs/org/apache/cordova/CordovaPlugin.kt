// Stand-in for Cordova's CordovaPlugin.
package org.apache.cordova

import android.content.Intent
import org.json.JSONArray
import org.json.JSONException

open class CordovaPlugin {
    @JvmField
    var cordova: CordovaInterface? = null

    @Throws(JSONException::class)
    open fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext): Boolean = false

    open fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }
}
