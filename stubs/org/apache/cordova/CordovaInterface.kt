// Stand-in for Cordova's CordovaInterface.
package org.apache.cordova

import android.app.Activity

interface CordovaInterface {
    fun setActivityResultCallback(plugin: CordovaPlugin?)

    fun getActivity(): Activity
}
