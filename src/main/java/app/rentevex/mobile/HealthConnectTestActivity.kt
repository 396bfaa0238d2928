/*
 * Runs a diagnostic of Health Connect sleep access in eight numbered stages and shows each outcome
 * as text. The button calls runTest, which resets the stages, checks SDK availability and creates
 * a client. In a coroutine it then checks the granted permissions. If sleep access is already
 * granted it calls readSleep. Otherwise it launches the permission contract, whose result goes
 * through onPermissionResult to readSleep or fail. step and fail update the shared lines map and
 * detail string, then call render to rewrite the TextView.
 */
package app.rentevex.mobile

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectClient.Companion.SDK_AVAILABLE
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale

class HealthConnectTestActivity : ComponentActivity() {
    private val tag = "TP_HEALTH_TEST"
    /**
     * The sleep read permission; the same value is requested and checked in both runTest and
     * onPermissionResult.
     */
    private val sleepPermission = HealthPermission.getReadPermission(SleepSessionRecord::class)
    private lateinit var output: TextView
    /**
     * Insertion-ordered map keyed "1" to "8"; render shows values in this order, and step replaces
     * a value by key without moving it.
     */
    private val lines = linkedMapOf(
        "1" to "1. Health Connect disponível: —",
        "2" to "2. Cliente criado: —",
        "3" to "3. READ_SLEEP concedida: —",
        "4" to "4. Permission Activity aberta: —",
        "5" to "5. Callback da permissão recebido: —",
        "6" to "6. Leitura iniciada: —",
        "7" to "7. Leitura concluída: —",
        "8" to "8. Registros encontrados: —"
    )
    /**
     * Text shown below the stage lines; runTest clears it, fail fills it with the error, readSleep
     * with the latest record summary.
     */
    private var detail = ""
    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity is started; the callback forwards the granted set to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract()
    ) { granted -> onPermissionResult(this, granted) }

    /**
     * value is the whole line including its label, not just the result.
     */
    private fun step(stage: String, value: String) {
        lines[stage] = value
        Log.i(tag, "STEP $value")
        render()
    }

    /**
     * Only detail changes here, so callers set the failing stage line first, as each catch block
     * does.
     */
    private fun fail(stage: String, error: Throwable) {
        Log.e(tag, "ERROR stage=$stage class=${error.javaClass.name} message=${error.message}", error)
        detail = "\nFALHA na etapa: $stage\nExceção: ${error.javaClass.name}\nMensagem: ${error.message ?: "(sem mensagem)"}\n"
        render()
    }

    private fun runTest() {
        detail = ""
        // Reset every step line to its label followed by a dash
        lines.keys.toList().forEachIndexed { index, key ->
            lines[key] = lines.getValue(key).substringBefore(":") + ": —"
            if (index == 7) lines[key] = "8. Registros encontrados: —"
        }
        render()
        // Any status other than SDK_AVAILABLE stops after stage 1, leaving stages 2 to 8 as
        // dashes.
        val status = HealthConnectClient.getSdkStatus(this)
        Log.i(tag, "SDK_STATUS status=$status package=$packageName")
        step("1", "1. Health Connect disponível: ${if (status == SDK_AVAILABLE) "SIM" else "NÃO (status=$status)"}")
        if (status != SDK_AVAILABLE) return
        // getOrCreate may throw; stage 2 then shows NÃO and the exception goes to detail.
        val client = try {
            HealthConnectClient.getOrCreate(this).also { step("2", "2. Cliente criado: SIM") }
        } catch (e: Throwable) {
            step("2", "2. Cliente criado: NÃO"); fail("cliente", e); return
        }
        // Launched in lifecycleScope, so this coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            val granted = try {
                Log.i(tag, "GRANTED_CHECK_START")
                // After 15 seconds withTimeout throws TimeoutCancellationException, which the
                // catch below reports as a failed query.
                withTimeout(15_000) { client.permissionController.getGrantedPermissions() }
            } catch (e: Throwable) {
                step("3", "3. READ_SLEEP concedida: NÃO (falha na consulta)"); fail("getGrantedPermissions", e); return@launch
            }
            val hasSleep = granted.contains(sleepPermission)
            Log.i(tag, "GRANTED_CHECK_RESULT count=${granted.size} sleep=$hasSleep")
            step("3", "3. READ_SLEEP concedida: ${if (hasSleep) "SIM" else "NÃO"}")
            // With access already granted, stages 4 and 5 are marked not needed and no permission
            // screen is shown.
            if (hasSleep) {
                step("4", "4. Permission Activity aberta: NÃO NECESSÁRIA")
                step("5", "5. Callback da permissão recebido: NÃO NECESSÁRIO")
                readSleep()
                return@launch
            }
            try {
                Log.i(tag, "PERMISSION_LAUNCH_START")
                // launch only opens the request; the result arrives later in onPermissionResult,
                // so stages 5 to 8 stay pending here.
                permissionLauncher.launch(setOf(sleepPermission))
                step("4", "4. Permission Activity aberta: SIM")
            } catch (e: Throwable) {
                step("4", "4. Permission Activity aberta: NÃO"); fail("launch do contrato", e); return@launch
            }
        }
    }

    /**
     * Uses its own coroutine so it can be called from runTest's coroutine and from the permission
     * callback alike; it obtains the client again because runTest's client is local.
     */
    private fun readSleep() {
        lifecycleScope.launch {
            step("6", "6. Leitura iniciada: SIM")
            Log.i(tag, "READ_START")
            try {
                val client = HealthConnectClient.getOrCreate(this@HealthConnectTestActivity)
                val end = Instant.now()
                // The query window is the last 30 days up to the moment of the read.
                val start = end.minus(30, ChronoUnit.DAYS)
                val records = withTimeout(15_000) {
                    client.readRecords(
                        ReadRecordsRequest(SleepSessionRecord::class, TimeRangeFilter.between(start, end))
                    ).records
                }
                step("7", "7. Leitura concluída: SIM")
                step("8", "8. Registros encontrados: ${records.size}")
                Log.i(tag, "READ_RESULT count=${records.size}")
                // The session with the latest startTime is summarized; with zero records detail is
                // left unchanged.
                records.maxByOrNull { it.startTime }?.let { r ->
                    val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))
                    // Worked example: 450 minutes displays as 450 / 60 = 7 and 450 % 60 = 30, so
                    // "7h 30min".
                    val minutes = ChronoUnit.MINUTES.between(r.startTime, r.endTime)
                    detail = "\nRegistro mais recente\n" +
                        "Início: ${format.format(Date.from(r.startTime))}\n" +
                        "Fim: ${format.format(Date.from(r.endTime))}\n" +
                        "Duração: ${minutes / 60}h ${minutes % 60}min\n" +
                        "Origem: ${r.metadata.dataOrigin.packageName}\n"
                    Log.i(tag, "READ_LATEST start=${r.startTime} end=${r.endTime} minutes=$minutes")
                }
                // Needed because detail was assigned directly rather than through step, which is
                // what normally redraws.
                render()
            } catch (e: Throwable) {
                step("7", "7. Leitura concluída: NÃO"); fail("readRecords", e)
            }
        }
    }

    /**
     * Relies on output being assigned in onCreate; calling it earlier throws for an uninitialized
     * lateinit.
     */
    private fun render() {
        output.text = lines.values.joinToString("\n") + detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // output is created before the layout and before the first render so the blank stages
        // appear at once.
        output = TextView(this).apply {
            setTextColor(Color.BLACK)
            textSize = 13f
            setPadding(0, 32, 0, 0)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 48, 32, 32)
            setBackgroundColor(Color.WHITE)
            addView(Button(context).apply {
                text = "TESTAR HEALTH CONNECT"
                setOnClickListener { runTest() }
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(ScrollView(context).apply { addView(output) },
                LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            gravity = Gravity.TOP
        })
        render()
    }

    companion object {
        @JvmStatic
        fun onPermissionResult(activity: HealthConnectTestActivity, granted: Set<*>) {
            Log.i(activity.tag, "PERMISSION_CALLBACK size=${granted.size} sleep=${granted.contains(activity.sleepPermission)}")
            activity.step("5", "5. Callback da permissão recebido: SIM (${granted.size} permissões)")
            activity.step("3", "3. READ_SLEEP concedida: ${if (granted.contains(activity.sleepPermission)) "SIM" else "NÃO"}")
            if (granted.contains(activity.sleepPermission)) activity.readSleep() else {
                activity.fail("permissão", IllegalStateException("READ_SLEEP negada pelo usuário."))
            }
        }
    }
}
