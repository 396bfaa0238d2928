// Stand-in for Cordova's CallbackContext.
package org.apache.cordova

import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import org.json.JSONObject

class CallbackContext(private val call: PluginCall) {
    fun success() = call.resolve()

    /**
     * Resolves an object holding the string under message, while Cordova sends the string itself.
     */
    fun success(message: String?) = call.resolve(JSObject().put("message", message))

    fun success(message: JSONObject?) = call.resolve(JSObject().put("message", message))

    fun error(message: String?) = call.reject(message)

    fun error(message: JSONObject) = call.reject(message.toString())
}
