/*
 * Tracks one in-flight permission request to an ActivityResultLauncher and routes its outcome to
 * the listener given at launch. launch first cancels any earlier pending call, which notifies that
 * call's listener of an error, and then stores the new call, permissions and listener. onResult
 * and cancelPending copy that state, clear it and then notify. Every public method is synchronized
 * on the bridge.
 */
package app.rentevex.mobile

import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.getcapacitor.PluginCall

/**
 * Owns at most one pending Health Connect permission launch at a time.
 */
class HealthConnectBridge(private val launcher: ActivityResultLauncher<Set<String>>) {
    interface Listener {
        fun onHealthConnectPermissionResult(call: PluginCall, requested: Set<String>, returned: Set<String>)
        fun onHealthConnectPermissionLaunchError(call: PluginCall, error: Throwable)
    }

    /**
     * Pending state is matched by reference (===) and is null when nothing is waiting.
     */
    private var pendingCall: PluginCall? = null
    private var listener: Listener? = null
    private var requestedPermissions: Set<String> = setOf()

    @Synchronized
    fun hasPending(call: PluginCall): Boolean = pendingCall === call

    @Synchronized
    fun hasAnyPending(): Boolean = pendingCall != null

    @Synchronized
    fun dropPending(call: PluginCall) {
        // Clears without notifying the listener, and only if the given call is still the pending
        // one.
        if (pendingCall === call) clear()
    }

    @Synchronized
    fun launch(call: PluginCall, permissions: Set<String>, resultListener: Listener) {
        cancelPending(IllegalStateException("A autorização anterior do Health Connect foi substituída."))
        pendingCall = call
        requestedPermissions = permissions
        listener = resultListener
        try {
            Log.i(TAG, "HC_NATIVE_REQUEST_START launching contract")
            launcher.launch(permissions, null)
        } catch (error: Throwable) {
            Log.e(TAG, "HC_NATIVE_REQUEST_RESULT launch failed", error)
            // A launch that throws leaves nothing pending, and the error goes to the caller, not
            // to the listener.
            clear()
            throw error
        }
    }

    @Synchronized
    fun onResult(returnedPermissions: Set<String>) {
        // A result that arrives after cancelPending or dropPending finds no call and is ignored.
        val call = pendingCall ?: return
        val requested = requestedPermissions
        val resultListener = listener
        // State is cleared before the callback, so the listener can start a new launch without
        // replacing this call.
        clear()
        Log.i(TAG, "HC_NATIVE_REQUEST_RESULT returned=${returnedPermissions.size}")
        resultListener?.onHealthConnectPermissionResult(call, requested, returnedPermissions)
    }

    @Synchronized
    fun cancelPending(error: Throwable) {
        val call = pendingCall ?: return
        val resultListener = listener
        clear()
        resultListener?.onHealthConnectPermissionLaunchError(call, error)
    }

    private fun clear() {
        pendingCall = null
        listener = null
        requestedPermissions = setOf()
    }

    private companion object {
        const val TAG = "TreinoPratoHealth"
    }
}
