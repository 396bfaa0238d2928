package app.rentevex.mobile

import android.os.Bundle
import androidx.health.connect.client.PermissionController
import com.getcapacitor.BridgeActivity
import transport.cct.TaggedDelegate

class MainActivity : BridgeActivity() {
    private val permissionLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract(),
        TaggedDelegate(this, 0)::onActivityResult,
    )
    /** The one Health Connect permission launch that HealthConnectPlugin goes through. */
    val healthConnect = HealthConnectBridge(permissionLauncher)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Plug-ins are registered before super.onCreate builds the bridge.
        registerPlugin(SleepCapturePlugin::class.java)
        registerPlugin(SoundscapePlugin::class.java)
        registerPlugin(HealthConnectPlugin::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        visible = true
    }

    override fun onPause() {
        visible = false
        super.onPause()
    }

    companion object {
        /** True while the activity is in the foreground (between onResume and onPause). */
        @Volatile
        var visible = false

        @JvmStatic
        fun onPermissionResult(activity: MainActivity, granted: Set<*>) {
            activity.healthConnect.onResult(granted.filterIsInstance<String>().toSet())
        }
    }
}
