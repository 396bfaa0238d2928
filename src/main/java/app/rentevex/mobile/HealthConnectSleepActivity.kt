package app.rentevex.mobile

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.SleepSessionRecord
import transport.cct.TaggedDelegate

/** Asks Health Connect for READ_SLEEP and finishes with RESULT_OK only when it was granted. */
class HealthConnectSleepActivity : ComponentActivity() {
    private val permissionLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract(),
        TaggedDelegate(this, 5)::onActivityResult,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity is already waiting for the answer of the first launch.
        if (savedInstanceState == null) permissionLauncher.launch(setOf(SLEEP_PERMISSION))
    }

    companion object {
        private val SLEEP_PERMISSION = HealthPermission.getReadPermission(SleepSessionRecord::class)

        @JvmStatic
        fun handlePermissionResult(activity: HealthConnectSleepActivity, granted: Set<*>) {
            activity.setResult(if (SLEEP_PERMISSION in granted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
