/*
 * Runs the SleepCapture plug-in and SleepCaptureService under Robolectric with scripted microphone
 * input and accelerometer events. feed installs an AudioRecord source whose reads come from a
 * function of elapsed time and read count. service builds and starts the service and records it,
 * so that end can destroy each one after the test. Tests drive start, stop and state through the
 * plug-in, read the persisted state, and cover refusals, failed reads, per-minute samples and the
 * 16-hour stop.
 */
package app.rentevex.mobile

import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import java.time.Instant
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSensor

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Checks up to 600 times, sleeping 50 ms and idling between failed checks, about 30 s at most, and
 * does not fail on timeout.
 */
private fun until(f: () -> Boolean) = repeat(600) { if (!f()) { Thread.sleep(50); idle() } }

/**
 * Null when the call has no error.
 */
private fun PluginCall.code() = error?.getString("code")

@RunWith(RobolectricTestRunner::class)
class SleepCaptureTest {
    private val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val a = ctl.get()
    private val app = RuntimeEnvironment.getApplication()
    private val svcs = ArrayList<SleepCaptureService>()
    // Written by the audio read callback on another thread and polled from the test thread, hence
    // @Volatile.
    @Volatile private var t0 = 0L

    init {
        // Clears the service's static starting flag so that no earlier start counts as in
        // progress.
        SleepCaptureService.starting = false
    }

    private fun call(m: String) = PluginCall(m, m, JSObject()).also { a.bridge.getPlugin("SleepCapture")!!.invoke(m, it) }
    // Null once no state is held, as after stop.
    private fun state() = call("getState").result!!.optJSONObject("state")
    private fun stored() = SleepCaptureService.persistedState(app)!!

    // PCM square waves: f(ms since first read, read no.) = amplitude to half period in samples; amplitude < 0 fails the read.
    private fun feed(f: (Long, Int) -> Pair<Int, Int>) {
        // t0 restarts at the first read of this source, which times the scripted phases, and n
        // counts reads.
        t0 = 0L
        var n = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(b: ShortArray, off: Int, size: Int, blocking: Boolean): Int {
                // Each read takes about 4 ms, which paces the scripted timeline.
                Thread.sleep(4)
                if (t0 == 0L) t0 = System.currentTimeMillis()
                val (amp, half) = f(System.currentTimeMillis() - t0, n++)
                // Samples alternate in runs of half: with half 5, the buffer holds 5 samples at
                // +amp, then 5 at -amp, and so on.
                for (i in 0 until size) b[off + i] = (if (i / half % 2 == 0) amp else -amp).toShort()
                // A negative amp becomes the read's return value, which AudioRecord uses for
                // errors.
                return if (amp < 0) amp else size
            }
        })
    }

    private fun service(i: Intent = Intent(app, SleepCaptureService::class.java)) =
        Robolectric.buildService(SleepCaptureService::class.java, i).create().startCommand(0, 1).get().also { svcs += it }

    private fun answer(ok: Boolean) {
        // Replies to the last permission request. RECORD_AUDIO is granted in the shadow first, so
        // later checks agree with the reply.
        val r = shadowOf(a).lastRequestedPermission
        if (ok) shadowOf(app).grantPermissions(RECORD_AUDIO)
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, intArrayOf(if (ok) 0 else -1))
    }

    // Destroys every started service so that capture stops before the next test.
    @After
    fun end() = svcs.forEach { it.onDestroy() }

    @Test
    fun startsAfterPermissionReportsAndStops() {
        // A steady wave of amplitude 3277, about 10% of full scale.
        feed { _, _ -> 3277 to 5 }
        assertEquals(false, call("checkMicrophone").result!!.getBoolean("granted"))
        // start asks for the microphone first, and the call stays open while state reports
        // starting.
        val c = call("start")
        answer(true)
        assertEquals(true, state()!!.getBoolean("starting"))
        // The plug-in's start intent is run through service(), after which the call resolves as
        // active.
        service(shadowOf(app).nextStartedService)
        until { c.result != null }
        assertEquals(listOf(true, true, true), listOf(c.result!!.getBoolean("active"), call("checkMicrophone").result!!.getBoolean("granted"), state()!!.getBoolean("active")))
        val s = call("stop").result!!.getJSONObject("state")
        assertEquals(false, s.getBoolean("active"))
        // stop returns the state one last time, with its first sample at level 80 for this wave,
        // and getState then holds none.
        assertEquals(80, s.getJSONArray("samples").getJSONObject(0).getInt("level"))
        assertEquals(null, state())
    }

    @Test
    fun refusesStartsReportsKilled() {
        // While paused the activity is not visible, and start is refused.
        ctl.pause()
        assertEquals("NOT_VISIBLE", call("start").code())
        ctl.resume()
        val c = call("start")
        // A second start while the first waits on the permission is refused. Denying the
        // permission then rejects the first with MIC_DENIED.
        assertEquals("ALREADY_STARTING", call("start").code())
        answer(false)
        assertEquals("MIC_DENIED", c.code())
        // Every read fails with -3, so the call is rejected with CAPTURE_FAILED, its message
        // equals lastError, and no state is left.
        feed { _, _ -> -3 to 1 }
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        val f = call("start")
        service(shadowOf(app).nextStartedService)
        until { f.error != null }
        assertEquals(listOf("CAPTURE_FAILED", SleepCaptureService.lastError, null), listOf(f.code(), f.error!!.getString("message"), state()))
        // prepareState then reports the capture as killed, with the reason text asserted below.
        SleepCaptureService.prepareState(app)
        val k = state()!!
        assertEquals(listOf(true, "O Android encerrou o monitoramento em segundo plano."), listOf(k.getBoolean("killed"), k.getString("interruptedReason")))
    }

    @Test
    fun samplesPcmFramesAndMotionPerMinute() {
        val sm = app.getSystemService(SensorManager::class.java)
        val acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sm).addSensor(it) }
        // Phases by ms since the first read: silence to 300, then 800 ms bursts every 2500 ms at
        // half period 50 until 8600, namely 300–1100, 2800–3600, 5300–6100 and 7800–8600. Silence
        // follows, then a loud 16384 stretch from 8900 to 9100, then amplitude alternating 3277
        // and 6554 by read number until 9500, then silence.
        feed { t, n ->
            when {
                t < 300 -> 0 to 1
                t < 8600 -> (if ((t - 300) % 2500 < 800) 3277 else 0) to 50
                t < 8900 -> 0 to 1
                t < 9100 -> 16384 to 5
                t < 9500 -> 3277 * (1 + n % 2) to 5
                else -> 0 to 1
            }
        }
        SleepCaptureService.prepareState(app)
        val s = service()
        // Two accelerometer readings whose z value goes from 9.8 to 11.8.
        listOf(9.8f, 11.8f).forEach { shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, floatArrayOf(0f, 0f, it)).build()) }
        // Waits until the whole script, which ends at 9500 ms, has been read.
        until { t0 > 0 && System.currentTimeMillis() - t0 > 9700 }
        // Moves the private windowStartedAt back a minute so that a full minute appears to have
        // passed and one sample gets stored without waiting.
        SleepCaptureService::class.java.getDeclaredField("windowStartedAt").run { isAccessible = true; setLong(s, getLong(s) - 60_000) }
        until { stored().getJSONArray("samples").length() == 1 }
        val p = stored().getJSONArray("samples").getJSONObject(0)
        "level quiet traffic speech snore bark events reads".split(" ").forEach { assertTrue(it, p.getInt(it) > 0) }
        // Expects peak 94, motion 8 and at least five bursts, with capture still running.
        assertEquals(listOf(94, 8, true, true), listOf(p.getInt("peak"), p.getInt("motion"), p.getInt("bursts") >= 5, SleepCaptureService.isCaptureActive))
    }

    @Test
    fun stopsAt16HoursAndLostRecorder() {
        // Stored state whose start is already 16 hours old.
        app.getSharedPreferences("treinoprato_sleep_capture", 0).edit()
            .putString("state", JSONObject().put("start", Instant.now().minusSeconds(16 * 3600)).toString()).commit()
        feed { _, _ -> 3277 to 5 }
        val s = service()
        // The service stores one sample, stops itself and ends inactive, with no
        // interruptedReason.
        until { !stored().getBoolean("active") }
        assertEquals(listOf(1, true, false), listOf(stored().getJSONArray("samples").length(), shadowOf(s).isStoppedBySelf, stored().has("interruptedReason")))
        // The first read succeeds and all later reads fail, so the service stops itself and
        // records a reason starting with "O Android interrompeu".
        feed { _, n -> (if (n < 1) 3277 else -3) to 5 }
        SleepCaptureService.prepareState(app)
        val l = service()
        until { !stored().getBoolean("active") }
        assertTrue(stored().getString("interruptedReason").startsWith("O Android interrompeu") && shadowOf(l).isStoppedBySelf)
    }
}
