// Stand-in for Capacitor's PushNotifications plug-in.
package com.capacitorjs.plugins.pushnotifications

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin
import com.google.android.gms.tasks.Task

@CapacitorPlugin(name = "PushNotifications")
class PushNotificationsPlugin : Plugin() {
    companion object {
        @JvmStatic
        fun c(plugin: PushNotificationsPlugin, task: Task<*>) {
            if (task.isSuccessful()) plugin.notifyListeners("registration", JSObject().put("value", task.getResult()), true)
            else plugin.notifyListeners("registrationError", JSObject().put("error", task.getException()?.message), true)
        }
    }
}
