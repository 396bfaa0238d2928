/*
 * Runs the Soundscape Capacitor plugin and its foreground service together under Robolectric.
 * Plugin calls only queue a service intent, so each call is followed by deliver(), which passes
 * that intent to a manually built service controller. The tests then read the posted notification,
 * the media session and the audio focus request back through shadows. Commands raised inside the
 * service (notification buttons, media session callbacks, focus changes, the noisy broadcast, task
 * removal) are observed through one "command" listener call, whose result holds the latest event.
 * The last test checks that soundFile copies a bundled asset once and rejects bad names.
 */
package app.rentevex.mobile

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.os.Looper
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundscapeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Setting up MainActivity builds the bridge before the plugin lookup. The `!!` fails at
     * construction if nothing is registered as "Soundscape".
     */
    private val p = Robolectric.buildActivity(MainActivity::class.java).setup().get().bridge.getPlugin("Soundscape")!!
    /**
     * Field initializers run in order, so p already exists here. Each test reads ev.result to get
     * the most recently emitted command.
     */
    private val ev = PluginCall("e", "addListener", JSObject().put("eventName", "command")).also { p.invoke("addListener", it) }
    /**
     * The service comes from a controller rather than the system, so intents the plugin starts
     * stay queued until deliver() hands them over.
     */
    private val ctl = Robolectric.buildService(SoundscapeService::class.java).create()
    private val s = ctl.get()

    /**
     * The method name also serves as the callback id. With the defaults the options still hold one
     * entry, an empty key mapped to 0. Tests read result or error right after invoke, so these
     * methods must answer before it returns.
     */
    private fun call(m: String, k: String = "", v: Any = 0) = PluginCall(m, m, JSObject().put(k, v)).also { p.invoke(m, it) }
    /**
     * By default this pops the next intent recorded by the shadow application. Every plugin call
     * that starts the service therefore needs exactly one deliver(). The intent is then run
     * through onStartCommand with flags 0 and start id 1.
     */
    private fun deliver(i: Intent = shadowOf(app).nextStartedService) = ctl.withIntent(i).startCommand(0, 1)
    /**
     * Returns the latest notification posted under id 42018.
     */
    private fun n() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(42018)
    /**
     * Media session callbacks and broadcasts arrive as main-looper tasks, so they only run once
     * the looper is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads the service's private session field, then the framework MediaSession's internal
     * callback stub. It invokes the named transport method with a package name and two ints, as an
     * outside controller would, then idles so the posted callback runs.
     */
    private fun media(m: String) {
        val ms = SoundscapeService::class.java.getDeclaredField("session").apply { isAccessible = true }.get(s)
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(ms)
        stub.javaClass.getMethod(m, String::class.java, Int::class.java, Int::class.java).invoke(stub, "p", 0, 0)
        idle()
    }

    @Test
    fun startUpdateStopShowNotification() {
        assertEquals(null, call("start", "title", "Chuva").error)
        deliver()
        val x = n().extras
        // The list compares the title, the foreground notification id, whether the media session
        // token is present in the extras, and the static running flag.
        assertEquals(listOf("Chuva", 42018, true, true), listOf(x.getString(Notification.EXTRA_TITLE), shadowOf(s).lastForegroundNotificationId,
            x.getParcelable(Notification.EXTRA_MEDIA_SESSION, MediaSession.Token::class.java) != null, SoundscapeService.running))
        assertEquals("Pausar Parar", n().actions.joinToString(" ") { it.title })
        // Setting playing to false re-posts the notification, so its first action is now
        // "Continuar".
        call("update", "playing", false).also { deliver() }
        assertEquals("Continuar", n().actions[0].title)
        call("stop").also { deliver() }
        // stop emits a "stop" event and also stops the service itself, leaves the foreground and
        // clears running.
        assertEquals(listOf("stop", true, true, false), listOf(ev.result!!.getString("command"), shadowOf(s).isStoppedBySelf, shadowOf(s).isForegroundStopped, SoundscapeService.running))
    }

    @Test
    fun serviceCommandsBecomeEvents() {
        val am = app.getSystemService(AudioManager::class.java)
        val got = ArrayList<String>()
        // Records the command of the latest event after the action. If an action emitted nothing,
        // the previous command would be repeated, so the expected string also proves that each
        // step emits.
        fun on(f: () -> Unit) { f(); got += ev.result!!.getString("command") }
        // Calls the listener of the most recent focus request, which the service made during
        // start.
        fun focus(f: Int) = shadowOf(am).lastAudioFocusRequest.listener.onAudioFocusChange(f)
        // Right after start the first notification action pauses, so sending it gives "pause".
        call("start").also { deliver() }
        on { n().actions[0].actionIntent.send(); deliver() }
        on { media("onPlay") }
        on { media("onPause") }
        // These three map to "focus-gained", "focus-lost" and "duck", in that order.
        listOf(AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK).forEach { on { focus(it) } }
        on { app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)); idle() }
        on { s.onTaskRemoved(null) }
        // Covers two ending paths, media-session onStop and a permanent focus loss. Each round
        // restarts the service first because both leave running false.
        listOf({ media("onStop") }, { focus(AudioManager.AUDIOFOCUS_LOSS) }).forEach {
            call("start").also { deliver() }
            on { deliver(Intent(app, SoundscapeService::class.java).setAction(SoundscapeService.ACTION_TOGGLE)) }
            on(it)
            assertEquals(false, SoundscapeService.running)
        }
        // Trace: pause, play and pause from the button and session; three focus events; noisy;
        // task removal gives stop; then toggle/stop and toggle/stop for the two rounds.
        assertEquals("pause play pause focus-gained focus-lost duck noisy stop pause stop pause stop", got.joinToString(" "))
    }

    @Test
    fun soundFileCopiesOnce() {
        // The returned path must hold a copy whose length equals the asset's length.
        val f = File(call("soundFile", "name", "rain.wav").result!!.getString("path"))
        assertEquals(app.assets.open("soundscape/rain.wav").readBytes().size.toLong(), f.length())
        // Overwriting the copy shows that a second call returns the same path and leaves the file
        // as it is, rather than copying again.
        f.writeText("x")
        assertEquals(listOf(f.path, "x"), listOf(call("soundFile", "name", "rain.wav").result!!.getString("path"), f.readText()))
        // "a/b" and ".." both fail as invalid names. An unknown asset fails with a different
        // message and the NOT_FOUND code.
        val e = listOf("a/b", "..", "none.wav").map { call("soundFile", "name", it).error!! }
        assertEquals("nome inválido nome inválido Som não embutido: none.wav NOT_FOUND", e.joinToString(" ") { it.getString("message") } + " " + e[2].getString("code"))
    }
}
