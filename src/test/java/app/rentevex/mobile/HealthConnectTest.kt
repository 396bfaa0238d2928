/*
 * Drives the HealthConnect Capacitor plug-in and the Health Connect test activities under
 * Robolectric. The HealthConnectManager is shadowed and is only present after hc registers it.
 * Top-level helpers share the Robolectric application: grant records read permissions, put inserts
 * records through HealthConnectClient, and answer completes the permission request that the code
 * under test launched. call and run start work and then poll the main looper through await, so
 * asynchronous answers are in place before each assertion. Times come from t as UTC instants in
 * March 2024.
 */
package app.rentevex.mobile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.health.connect.HealthConnectManager
import android.health.connect.aidl.IHealthConnectService
import android.os.Looper
import android.os.Process
import android.view.ViewGroup
import android.widget.TextView
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy.Companion.kilocalories as kcal
import androidx.health.connect.client.units.Length.Companion.meters as m
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import shadows.ShadowHealthConnectManager

/**
 * A getter, so every access asks Robolectric again instead of keeping one test's application.
 */
private val ap get() = RuntimeEnvironment.getApplication()
private val md = Metadata.manualEntry()

/**
 * Creates a HealthConnectManager bound to the application with a null service binder. It registers
 * the manager as the "healthconnect" system service on the base context of both the given context
 * and the application, so lookups through either one find it. Tests that skip this get
 * UNAVAILABLE.
 */
private fun hc(c: Context) {
    val m = Shadow.newInstance(HealthConnectManager::class.java, arrayOf(Context::class.java, IHealthConnectService::class.java), arrayOf(ap, null))
    listOf(c, ap).forEach { Shadow.extract<ShadowContextImpl>((it as ContextWrapper).baseContext).setSystemService("healthconnect", m) }
}

/**
 * Turns each short name into android.permission.health.READ_<name>, for example SLEEP into
 * android.permission.health.READ_SLEEP, and records the grant both with the package manager and
 * with the shadow application.
 */
private fun grant(vararg p: String) = p.map { "android.permission.health.READ_$it" }.forEach {
    ap.packageManager.grantRuntimePermission(ap.packageName, it, Process.myUserHandle())
    shadowOf(ap).grantPermissions(it)
}

/**
 * Completes the newest permission request started for result. It keeps only the requested names
 * ending in _<ok>, grants those types, and replies RESULT_OK (-1) with the filtered list and an
 * all-zero results array, zero being PERMISSION_GRANTED. With no ok names the reply carries an
 * empty list.
 */
private fun answer(a: Activity, vararg ok: String) {
    val i = shadowOf(a).nextStartedActivityForResult.intent
    val p = i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.filter { n -> ok.any { n.endsWith("_$it") } }
    grant(*ok)
    shadowOf(a).receiveResult(i, -1, Intent(i).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, p.toTypedArray()).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(p.size)))
}

/**
 * Inserts through HealthConnectClient against the shadowed service and returns the new ids, which
 * the tests index in insert order.
 */
private fun put(r: List<Record>) = runBlocking { HealthConnectClient.getOrCreate(ap).insertRecords(r).recordIdsList }

/**
 * Polls up to 2001 times, idling the main looper and sleeping 5 ms between checks, about ten
 * seconds in all. On timeout it just returns, and the following assertion reports the failure.
 */
private fun await(f: () -> Boolean) {
    for (i in 0..2000) { shadowOf(Looper.getMainLooper()).idle(); if (f()) return; Thread.sleep(5) }
}

/**
 * Builds a UTC instant from day, T and time, so "10T02:00" becomes 2024-03-10T02:00:00Z.
 */
private fun t(s: String) = Instant.parse("2024-03-${s}:00Z")

/**
 * A sleep session between two t instants, with no zone offsets and with manual-entry metadata.
 */
private fun sleep(a: String, b: String) = SleepSessionRecord(t(a), null, t(b), null, md)

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHealthConnectManager::class])
class HealthConnectPluginTest {
    private val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // Invokes the plug-in method directly with callback id 1. Unless w is false, it waits until
    // the call holds a result or an error; the condition parses as !w || (result ?: error) !=
    // null. Calls that are answered only after the permission screen returns pass w = false.
    private fun call(m: String, d: String = "{}", w: Boolean = true) = PluginCall("1", m, JSObject(d)).also { c ->
        a.bridge.getPlugin("HealthConnect")!!.invoke(m, c)
        await { !w || c.result ?: c.error != null }
    }

    private fun steps(a: String, b: String) = StepsRecord(t(a), null, t(b), null, 9, md)

    // Reads one type from 2024-03-10T00:00Z up to 2024-03-11T00:00Z, using the ISO text that
    // Instant.toString gives.
    private fun read(type: String) = call("readRecords", """{"type":"$type","start":"${t("10T00:00")}","end":"${t("11T00:00")}"}""")

    @Test
    fun unavailableIsRejected() = listOf("requestAuthorization", "checkAuthorization", "readChanges", "readRecords").forEach {
        // Without hc no manager is registered, and all four plug-in methods fail with code
        // UNAVAILABLE.
        assertEquals("UNAVAILABLE", call(it, """{"type":"steps"}""").error!!.getString("code"))
    }

    @Test
    fun requestAuthorizationGoesThroughTheLauncher() {
        hc(a)
        // The first request is left pending. Issuing a second one makes the first fail with
        // LAUNCH_FAILED, and c2 resolves with all five types denied.
        val c1 = call("requestAuthorization", w = false)
        val c2 = call("requestAuthorization")
        assertEquals("""{"message":"A autorização anterior do Health Connect foi substituída.","code":"LAUNCH_FAILED"}""", "${c1.error}")
        assertEquals("""{"granted":[],"denied":["steps","activeCalories","totalCalories","distance","sleep"]}""", "${c2.result}")
        // Once STEPS has been granted through the replies, c3 resolves with steps granted and the
        // other four types denied.
        answer(a, "STEPS")
        val c3 = call("requestAuthorization", w = false)
        answer(a, "STEPS")
        assertEquals("""{"granted":["steps"],"denied":["activeCalories","totalCalories","distance","sleep"]}""", "${c3.result}")
        val c4 = call("requestAuthorization", w = false)
        // A direct launch with an empty type set throws IllegalArgumentException. After that, the
        // pending c4 holds LAUNCH_FAILED and no request remains pending.
        assertThrows(IllegalArgumentException::class.java) { a.healthConnect.launch(c2, setOf(), a.bridge.getPlugin("HealthConnect")!!.instance as HealthConnectPlugin) }
        assertEquals("LAUNCH_FAILED", c4.error!!.getString("code"))
        assertFalse(a.healthConnect.hasAnyPending())
    }

    @Test
    fun grantedPermissionsAndChanges() {
        hc(a)
        // Before any grant nothing is granted, and readChanges without a token reports fresh
        // instead of listing changes.
        assertEquals("""{"granted":[]}""", "${call("checkAuthorization").result}")
        assertEquals("""{"available":true,"fresh":true}""", "${call("readChanges").result}")
        grant("STEPS", "SLEEP")
        assertEquals("""{"granted":["steps","sleep"]}""", "${call("checkAuthorization").result}")
        // Inserts and deletions made after this token are the ones that get counted.
        val tok = call("readChanges").result!!.getString("nextToken")
        // The first id is the steps record. It is deleted right away and shows up below as one
        // deletion.
        val id = put(listOf(steps("10T02:00", "10T04:00"), sleep("12T12:00", "12T13:00"), DistanceRecord(t("11T02:00"), null, t("11T03:00"), null, m(5.0), md)))[0]
        runBlocking { HealthConnectClient.getOrCreate(ap).deleteRecords(StepsRecord::class, listOf(id), listOf()) }
        // São Paulo is UTC−3, so the steps record from 02:00Z to 04:00Z on the 10th spans 23:00 on
        // the 9th to 01:00 on the 10th and yields both days. The sleep session at 12:00Z stays on
        // the 12th. Distance was not granted, so neither the 11th nor its type appears.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        val r = call("readChanges", """{"token":"$tok"}""").result!!
        // Null restores the JVM's initial default zone for the rest of the run.
        TimeZone.setDefault(null)
        // The token is dropped so the rest can be compared as exact JSON text.
        r.remove("nextToken")!!
        assertEquals("""{"available":true,"expired":false,"days":["2024-03-09","2024-03-10","2024-03-12"],"types":["sleep","steps"],"deletions":1}""", "$r")
        // A token the service does not recognise yields expired with empty lists.
        assertEquals("""{"available":true,"expired":true,"days":[],"types":[],"deletions":0}""", "${call("readChanges", """{"token":"9:0"}""").result}")
    }

    @Test
    fun readsOneTypeOverTheRange() {
        hc(a)
        // Reading before any grant fails with HEALTH_CONNECT_FAILED, and an unknown type name
        // fails with UNSUPPORTED_TYPE.
        assertEquals("HEALTH_CONNECT_FAILED", read("steps").error!!.getString("code"))
        assertEquals("UNSUPPORTED_TYPE", read("heart").error!!.getString("code"))
        grant("STEPS", "ACTIVE_CALORIES_BURNED", "TOTAL_CALORIES_BURNED", "DISTANCE", "SLEEP")
        // 1001 steps records fall inside the range, and one at 01:00 on the 11th lies past its
        // end, so exactly 1001 come back. The sleep session ends after the range end and is still
        // returned.
        put(List(1001) { steps("10T01:00", "10T02:00") } + steps("11T01:00", "11T02:00") + sleep("10T22:00", "11T05:30")
            + ActiveCaloriesBurnedRecord(t("10T03:00"), null, t("10T04:00"), null, kcal(120.0), md)
            + TotalCaloriesBurnedRecord(t("10T03:00"), null, t("10T04:00"), null, kcal(1800.5), md)
            + DistanceRecord(t("10T05:00"), null, t("10T06:00"), null, m(4200.0), md))
        assertEquals(1001, read("steps").result!!.getJSONArray("records").length())
        // Each other type returns only its one record. Calories are in kcal and distance in
        // meters, and the sleep value 450 is minutes, since 22:00 to 05:30 is 7.5 h.
        for ((k, v) in listOf("activeCalories" to "03:00:00Z\",\"end\":\"2024-03-10T04:00:00Z\",\"value\":120", "totalCalories" to "03:00:00Z\",\"end\":\"2024-03-10T04:00:00Z\",\"value\":1800.5",
                "distance" to "05:00:00Z\",\"end\":\"2024-03-10T06:00:00Z\",\"value\":4200", "sleep" to "22:00:00Z\",\"end\":\"2024-03-11T05:30:00Z\",\"value\":450"))
            assertEquals("""{"type":"$k","records":[{"start":"2024-03-10T$v}]}""", "${read(k).result}")
    }

    @Test
    fun changesStopAfter50Pages() {
        hc(a)
        grant("STEPS")
        val tok = call("readChanges").result!!.getString("nextToken")
        // The 50000 records on the 10th fill the first read, which reports only that day. The
        // record on the 12th shows up only through the nextToken that this read returns.
        put(List(50000) { steps("10T12:00", "10T13:00") } + steps("12T12:00", "12T13:00"))
        val r = call("readChanges", """{"token":"$tok"}""").result!!
        assertEquals("""["2024-03-10"]""", "${r.getJSONArray("days")}")
        assertEquals("""["2024-03-12"]""", "${call("readChanges", """{"token":"${r.getString("nextToken")}"}""").result!!.getJSONArray("days")}")
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHealthConnectManager::class])
class HealthConnectActivitiesTest {
    /**
     * The content root's first child is the button, and the first child of its second child is the
     * report text.
     */
    private val a = Robolectric.buildActivity(HealthConnectTestActivity::class.java).setup().get()
    private val v = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
    private val out get() = "${((v.getChildAt(1) as ViewGroup).getChildAt(0) as TextView).text}"
    /**
     * Fixed once per test, so the inserted sessions and the times expected from f use the same
     * now.
     */
    private val n = Instant.now()

    /**
     * Clicks the button and waits until s appears in the report.
     */
    private fun run(s: String) = v.getChildAt(0).performClick().also { await { s in out } }

    /**
     * Reduces the first eight report lines to their answers after ": ", joined with |, one answer
     * per step.
     */
    private fun steps() = out.lines().take(8).joinToString("|") { it.substringAfter(": ") }

    /**
     * Formats now minus x seconds in the default zone, in the date style the report uses.
     */
    private fun f(x: Long) = SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date.from(n.minusSeconds(x)))

    /**
     * Each session starts x seconds before now and lasts 27000 s, which is 7h 30min; put(90000)
     * runs from 25 h ago to 17.5 h ago.
     */
    private fun put(vararg x: Long) = put(x.map { SleepSessionRecord(n.minusSeconds(it), null, n.minusSeconds(it - 27000), null, md) })

    @Test
    fun buttonRunsTheEightSteps() {
        // Without hc the first step reports NÃO with status 1, and the remaining seven show a
        // dash.
        run("NÃO (status=1)")
        assertEquals("NÃO (status=1)|—|—|—|—|—|—|—", steps())
        hc(a)
        grant("SLEEP")
        // Two sessions, starting 900000 s and 90000 s ago. The report counts both and details the
        // later one, from f(90000) to f(63000), with the app's own package as origin.
        put(900000, 90000)
        run("encontrados: 2")
        assertEquals("SIM|SIM|SIM|NÃO NECESSÁRIA|NÃO NECESSÁRIO|SIM|SIM|2", steps())
        assertEquals("\nRegistro mais recente\nInício: ${f(90000)}\nFim: ${f(63000)}\nDuração: 7h 30min\nOrigem: app.rentevex.mobile\n", out.substringAfter(": 2"))
    }

    @Test
    fun permissionAskedInTheDialog() {
        hc(a)
        // With no SLEEP grant, the third step reports NÃO and the fourth reports that the dialog
        // opened.
        put(90000)
        run("aberta: SIM")
        assertEquals("SIM|SIM|NÃO|SIM|—|—|—|—", steps())
        // A reply granting nothing marks the fifth step with 0 permissions and ends the report
        // with an IllegalStateException for the refused READ_SLEEP.
        answer(a)
        assertEquals("SIM|SIM|NÃO|SIM|SIM (0 permissões)|—|—|—", steps())
        assertTrue(out.endsWith("permissão\nExceção: java.lang.IllegalStateException\nMensagem: READ_SLEEP negada pelo usuário.\n"))
        run("aberta: SIM")
        // A second run answered with SLEEP completes all eight steps and finds the single session.
        answer(a, "SLEEP")
        await { "encontrados: 1" in out }
        assertEquals("SIM|SIM|SIM|SIM|SIM (1 permissões)|SIM|SIM|1", steps())
    }

    @Test
    fun sleepActivityAnswersWithTheGrant() = listOf("STEPS" to 0, "SLEEP" to -1).forEach { (p, r) ->
        val s = Robolectric.buildActivity(HealthConnectSleepActivity::class.java).setup().get()
        // A STEPS-only reply finishes the sleep activity with RESULT_CANCELED (0), and a SLEEP
        // reply finishes it with RESULT_OK (-1).
        answer(s, p)
        assertTrue(s.isFinishing)
        assertEquals(r, shadowOf(s).resultCode)
    }
}
