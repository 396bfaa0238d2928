// Stand-in for the minified AndroidX helper that brings a service into the foreground on Android 10+.
package androidx.appcompat.widget

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

object l1 {
    @JvmStatic
    fun t(service: Service, notification: Notification) {
        service.startForeground(42018, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
    }
}
