/*
 * Exposes a Capacitor plugin that lets the web layer check the microphone permission, start and
 * stop a foreground sleep-capture service, and read its persisted state. start refuses a second
 * start or a hidden app, and asks for the microphone permission when it is missing, resuming
 * through onMicrophoneResult. startService then prepares state and launches the service, and a
 * worker thread running awaitCaptureStart polls the service flags and answers the call on the main
 * thread. The plugin's startPending and SleepCaptureService.starting together mark a start in
 * progress, and each path that ends a start resets them. getState merges the persisted state with
 * the live capture flag and flags a session that stopped unexpectedly.
 */
package app.rentevex.mobile

import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.app.MissingForegroundServiceTypeException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.getcapacitor.JSObject
import com.getcapacitor.PermissionState
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback
import org.json.JSONObject

@CapacitorPlugin(
    name = "SleepCapture",
    permissions = [
        Permission(alias = "microphone", strings = [Manifest.permission.RECORD_AUDIO]),
    ],
)
class SleepCapturePlugin : Plugin() {
    /**
     * Volatile because awaitCaptureStart writes it on a worker thread while start reads it on
     * another thread.
     */
    @Volatile
    private var startPending = false
    /**
     * The worker thread posts through this handler so that calls are resolved or rejected on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        /**
         * Runs on a worker thread: waits up to 8 seconds until the capture is active
         * or the service reports a `lastError`, then resolves or rejects `call` on the
         * main thread.
         */
        fun awaitCaptureStart(plugin: SleepCapturePlugin, call: PluginCall) {
            // The deadline is 8000 ms, so the 100 ms sleeps give at most about 80 polls before
            // giving up.
            val deadline = System.currentTimeMillis() + 8_000L
            while (!SleepCaptureService.isCaptureActive
                && SleepCaptureService.lastError == null
                && System.currentTimeMillis() < deadline
            ) {
                Thread.sleep(100)
            }
            // Both flags are cleared before either outcome, so a new start is accepted whether
            // this one succeeded or failed.
            SleepCaptureService.starting = false
            plugin.startPending = false
            if (SleepCaptureService.isCaptureActive) {
                // If no state is persisted, an empty object is used, and the caller then receives
                // only active set to true.
                val status = SleepCaptureService.persistedState(plugin.context)
                    ?: JSONObject()
                status.put("active", true)
                plugin.mainHandler.post { resolveWithState(call, status) }
            } else {
                // This is null when the loop ended on the deadline, and rejectCaptureFailure then
                // falls back to its default message.
                val error = SleepCaptureService.lastError
                // Stop any partially started service before rejecting.
                try {
                    // Any exception from stopping is swallowed so that clear and the rejection
                    // still run.
                    SleepCaptureService.stopAndRead(plugin.context)
                } catch (ignored: Exception) {
                }
                SleepCaptureService.clear(plugin.context)
                plugin.mainHandler.post { rejectCaptureFailure(call, error) }
            }
        }

        fun resolveWithState(call: PluginCall, status: JSONObject) {
            // status is a plain JSONObject, so it is turned into a JSObject by way of its JSON
            // text.
            call.resolve(JSObject(status.toString()))
        }

        fun rejectCaptureFailure(call: PluginCall, error: String?) {
            // Uses the service's own error text when there is one, always under the code
            // CAPTURE_FAILED.
            call.reject(
                error
                    ?: "O microfone não pôde ser ativado. Feche outros apps que usam o microfone e tente novamente.",
                "CAPTURE_FAILED",
            )
        }
    }

    /**
     * Asks Android directly, without relying on the permission state Capacitor tracks for the
     * alias.
     */
    private fun microphoneAlreadyGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    @PluginMethod
    fun checkMicrophone(call: PluginCall) {
        // Only reports the permission and never shows a prompt.
        call.resolve(JSObject().put("granted", microphoneAlreadyGranted()))
    }

    @PermissionCallback
    private fun onMicrophoneResult(call: PluginCall) {
        SleepCaptureService.log(
            "SLEEP_PERMISSION",
            "result=${getPermissionState("microphone")}",
        )
        // Continues only when Capacitor's alias state and the direct check both report the
        // permission as granted.
        if (getPermissionState("microphone") == PermissionState.GRANTED && microphoneAlreadyGranted()) {
            // Passes true without reading MainActivity.visible again, because start checked
            // visibility before the prompt.
            startService(call, true)
        } else {
            // starting was never set on this path, so only startPending is cleared, which lets the
            // user try again.
            startPending = false
            call.reject(
                "Sem a permissão do microfone o monitoramento do sono não funciona. Toque em “Vou dormir” para tentar de novo ou libere em Ajustes > Aplicativos > TreinoPrato IA > Permissões.",
                "MIC_DENIED",
            )
        }
    }

    /**
     * Shared cleanup for the two typed foreground-start failures: it resets both flags, clears
     * persisted state, logs the failure, then rejects with the exception attached.
     */
    private fun rejectStart(
        call: PluginCall,
        message: String,
        code: String,
        error: Exception,
    ) {
        SleepCaptureService.starting = false
        startPending = false
        SleepCaptureService.clear(context)
        SleepCaptureService.log(
            "SLEEP_START_FAILED",
            "${error.javaClass.simpleName} ${error.message}",
        )
        call.reject(message, code, error)
    }

    private fun startService(call: PluginCall, visible: Boolean) {
        // This check runs before starting is set, so only startPending has to be reset here.
        if (!visible) {
            startPending = false
            call.reject(
                "Abra o aplicativo e toque em “Vou dormir” com a tela ligada.",
                "NOT_VISIBLE",
            )
            return
        }
        // Set before prepareState so that start and getState see a start in progress while the
        // service comes up.
        SleepCaptureService.starting = true
        try {
            SleepCaptureService.prepareState(context)
            val intent = Intent(context, SleepCaptureService::class.java)
            context.startForegroundService(intent)
        } catch (error: ForegroundServiceStartNotAllowedException) {
            rejectStart(
                call,
                "O Android impediu o início em segundo plano. Mantenha o app aberto e tente novamente.",
                "START_NOT_ALLOWED",
                error,
            )
            return
        } catch (error: MissingForegroundServiceTypeException) {
            rejectStart(
                call,
                "O Android não reconheceu o serviço de microfone desta versão.",
                "MISSING_SERVICE_TYPE",
                error,
            )
            return
        } catch (error: SecurityException) {
            // Same cleanup as rejectStart, written out inline so it can log SecurityException with
            // its own text.
            SleepCaptureService.starting = false
            startPending = false
            SleepCaptureService.clear(context)
            SleepCaptureService.log(
                "SLEEP_START_FAILED",
                "SecurityException ${error.message}",
            )
            call.reject(
                "O Android bloqueou o microfone em segundo plano. Com o app aberto na tela, toque em “Vou dormir” novamente.",
                "SECURITY_EXCEPTION",
                error,
            )
            return
        } catch (error: Exception) {
            SleepCaptureService.starting = false
            startPending = false
            SleepCaptureService.clear(context)
            SleepCaptureService.log(
                "SLEEP_START_FAILED",
                "${error.javaClass.simpleName} ${error.message}",
            )
            call.reject("Não foi possível iniciar o monitoramento em segundo plano.", "START_FAILED", error)
            return
        }
        // The service hand-off is asynchronous — wait on a worker thread until the
        // capture is active or fails, then answer on the main thread (see awaitCaptureStart).
        Thread { awaitCaptureStart(this, call) }.start()
    }

    @PluginMethod
    fun start(call: PluginCall) {
        // startPending covers the permission dialog, before starting is set, so a second tap
        // during the prompt is rejected as well.
        if (startPending || SleepCaptureService.starting) {
            call.reject(
                "O monitoramento já está iniciando. Aguarde alguns segundos.",
                "ALREADY_STARTING",
            )
            return
        }
        if (!MainActivity.visible) {
            call.reject(
                "Abra o aplicativo e toque em “Vou dormir” com a tela ligada.",
                "NOT_VISIBLE",
            )
            return
        }
        // Set before the permission request so the start is marked pending while the dialog is
        // open.
        startPending = true
        SleepCaptureService.log(
            "SLEEP_PERMISSION",
            "granted=${microphoneAlreadyGranted()}",
        )
        // The microphone permission is requested only when it is not granted yet.
        if (microphoneAlreadyGranted()) {
            startService(call, true)
        } else {
            requestPermissionForAlias("microphone", call, "onMicrophoneResult")
        }
    }

    @PluginMethod
    fun stop(call: PluginCall) {
        try {
            val result = SleepCaptureService.stopAndRead(context)
            SleepCaptureService.clear(context)
            // If stopAndRead returns null, the response carries a null state.
            call.resolve(JSObject().put("state", result?.let { JSObject(it.toString()) }))
        } catch (error: Exception) {
            // When stopAndRead throws, clear is skipped and persisted state is left as it was.
            call.reject("Não foi possível encerrar o monitoramento.", error)
        }
    }

    /** Restores the persisted state and reconciles it with the running service. */
    @PluginMethod
    fun getState(call: PluginCall) {
        val status = SleepCaptureService.persistedState(context)
        if (status == null) {
            // Without persisted state there is nothing to reconcile, so the result is simply a
            // null state.
            call.resolve(JSObject().put("state", null))
            return
        }

        val serviceActive = SleepCaptureService.isCaptureActive
        // Example: persisted active true, capture not running and not starting leads to
        // markInterrupted, then interruptedReason, killed true and finally active false.
        if (!serviceActive && SleepCaptureService.starting) {
            // A start is in progress and the capture is not active yet.
            status.put("starting", true)
        } else if (!serviceActive && status.optBoolean("active")) {
            // The persisted state says active but the capture is not running:
            // record the interruption.
            SleepCaptureService.markInterrupted(
                context,
                "O Android encerrou o monitoramento em segundo plano.",
            )
            // The reason comes from a fresh persistedState read after markInterrupted, not from
            // the status object read earlier.
            status.put("interruptedReason", SleepCaptureService.persistedState(context)?.optString("interruptedReason"))
            status.put("killed", true)
        }

        // The live capture flag always replaces the persisted value, so a stale active true never
        // reaches the caller.
        status.put("active", serviceActive)
        call.resolve(JSObject().put("state", JSObject(status.toString())))
    }
}
