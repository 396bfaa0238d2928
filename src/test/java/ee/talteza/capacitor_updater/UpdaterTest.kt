/*
 * Robolectric tests that drive the updater plugin's helper tasks and callbacks through a real
 * activity bridge, checking toasts, dialogs, logs, call results and plugin state. The activity,
 * the plugin, its menu object and a shown dialog are built lazily, in that chain. A loopback HTTP
 * server records each request's path, User-Agent and body in seen. It holds /updates requests on
 * gate, so a download can still be running when a duplicate arrives. end() opens the gate and
 * stops the server if a test started it.
 */
package ee.talteza.capacitor_updater

import android.app.AlertDialog
import androidx.appcompat.widget.y_2
import app.rentevex.mobile.MainActivity
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.android.play.core.appupdate.a_2
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdaterTest {
    /**
     * Built on first use, so tests such as userAgent that never read it skip the activity.
     */
    val a by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    val p by lazy { a.bridge.getPlugin("CapacitorUpdater")!!.instance as CapacitorUpdaterPlugin }
    val u by lazy { p.menu }
    val d by lazy { AlertDialog.Builder(a).create().apply { show() } }
    val seen = CopyOnWriteArrayList<String>()
    val gate = CountDownLatch(1)
    /**
     * A Lazy object rather than a delegate, so end() can check isInitialized instead of starting a
     * server.
     */
    val srv = lazy {
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { x ->
                seen.add("${x.requestURI.path} ${x.requestHeaders.getFirst("User-Agent")} ${x.requestBody.readBytes().decodeToString()}")
                // Holds any /updates request until gate opens; the 9 second cap keeps a forgotten
                // gate from hanging the test.
                if (x.requestURI.path == "/updates") gate.await(9, SECONDS)
                x.sendResponseHeaders(200, 2)
                x.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
    }
    fun url() = "http://127.0.0.1:${srv.value.address.port}"
    fun call() = PluginCall("c", "m", JSObject())
    fun on(e: String) = PluginCall("l", "addListener", JSObject().put("eventName", e)).also { p.addListener(it) }
    fun logs() = ShadowLog.getLogsForTag("CapacitorUpdater").map { it.msg }

    @After fun end() {
        gate.countDown()
        if (srv.isInitialized()) srv.value.stop(0)
    }

    /**
     * The last argument picks the wording: 0 for failed and 1 for blocked.
     */
    @Test fun channelError() {
        ChannelErrorTask(u, d, "beta", "timeout", 0).run()
        assertFalse(d.isShowing)
        assertEquals("Channel set to beta. Update check failed: timeout", ShadowToast.getTextOfLatestToast())
        ChannelErrorTask(u, d, "beta", "timeout", 1).run()
        assertEquals("Channel set to beta. Update check blocked: timeout", ShadowToast.getTextOfLatestToast())
    }

    fun dc(k: Int, v: String = "v") = DelayCondition().apply { kind = k; value = v }

    @Test fun delayEquals() {
        assertEquals(dc(1), dc(1))
        assertEquals(dc(1).hashCode(), dc(1).hashCode())
        assertNotEquals(dc(1), dc(2))
        assertNotEquals(dc(1), dc(1, "w"))
    }

    @Test fun delayString() {
        // Kinds 1 to 4 print as background, kill, nativeVersion and date; kind 0 prints null.
        assertEquals("background kill nativeVersion date null".split(" ").map { "DelayCondition{kind=$it, value='v'}" }, listOf(1, 2, 3, 4, 0).map { "${dc(it)}" })
    }

    @Test fun dismissListener() {
        // u.e is reset to true each round and then equals x || y, so only the false, false pair
        // clears it.
        for ((x, y) in listOf(false to false, true to false, false to true)) {
            u.e = true
            DialogDismissListener(u, booleanArrayOf(x), booleanArrayOf(y)).onDismiss(d)
            assertEquals(x || y, u.e)
        }
    }

    @Test fun dismissTask() {
        val f = booleanArrayOf(false)
        u.e = true
        p.previewFrom = "b0"
        // Mode 1 sets the flag, dismisses the dialog and clears u.e but keeps previewFrom; mode 0
        // clears previewFrom.
        DismissDialogTask(u, arrayOf(d), f, 1).run()
        assertTrue(f[0])
        assertFalse(d.isShowing || u.e)
        assertEquals("b0", p.previewFrom)
        DismissDialogTask(u, arrayOf(d), f, 0).run()
        assertNull(p.previewFrom)
    }

    @Test fun callListener() {
        val c = call()
        PluginCallListener(p, c, 0).onSuccess(a_2(1, 0, 0))
        assertEquals(1, c.result!!.getInt("updateAvailability"))
        // The mode selects the message prefix: 1 for the in-app update, 0 for the info request.
        for ((m, t) in listOf(1 to "In-app update failed: x", 0 to "Failed to get app update info: x")) {
            val e = call()
            PluginCallListener(p, e, m).onFailure(Exception("x"))
            assertEquals(t, e.error!!.getString("message"))
        }
    }

    @Test fun resultCallback() {
        val c = List(4) { call() }
        val m = hashMapOf<String, Any>("k" to "v")
        PluginResultCallback(c[0], 0).onSuccess(null)
        PluginResultCallback(c[1], 1).a(m)
        // An "error" key rejects the call with its value as the code, so this result stays null.
        PluginResultCallback(c[2], 0).a(hashMapOf("error" to "x"))
        PluginResultCallback(c[3], 0).a(m)
        assertEquals(listOf("{}", "{\"k\":\"v\"}", null, "{\"k\":\"v\"}"), c.map { it.result?.toString() })
        assertEquals("x", c[2].error!!.getString("code"))
    }

    @Test fun stringTask() {
        // Cleared as soon as p.implementation is first read, so the setting does not leak into
        // other tests.
        System.setProperty("capacitor_updater.url", url())
        val ev = on("updateAvailable")
        val i = p.implementation.also { System.clearProperty("capacitor_updater.url") }
        // Mode 1 sets current without touching previewFrom; mode 0 first saves the old current,
        // b0, there.
        PluginStringTask(p, "1.0", 1).run()
        assertEquals("1.0", i.current)
        assertNull(p.previewFrom)
        i.current = "b0"
        PluginStringTask(p, "1.0", 0).run()
        assertEquals("b0", p.previewFrom)
        assertEquals("1.0", i.current)
        // Mode 2 posts a set action to /stats, which is the first request the server sees.
        PluginStringTask(p, "1.0", 2).run()
        assertTrue(seen[0].startsWith("/stats ") && "\"action\":\"set\"" in seen[0] && "\"version_name\":\"1.0\"" in seen[0])
        PluginStringTask(p, "1.0", 3).run()
        assertEquals("1.0", ev.result!!.getString("version"))
    }

    @Test fun printable() {
        val sb = StringBuilder()
        "A\t\u007fé".chars().forEach(PrintableCharAppender(sb))
        assertEquals("Aé", "$sb")
    }

    @Test fun click() {
        var n = 0
        RunnableClickListener { n++ }.onClick(null)
        assertEquals(1, n)
    }

    @Test fun splash() {
        // A single channel named beta is enough to hide d and open a Select Channel dialog.
        ShowSplashCallback(u, d, booleanArrayOf(false)).a(hashMapOf("channels" to listOf(mapOf("name" to "beta"))))
        val k = ShadowDialog.getLatestDialog()
        assertFalse(d.isShowing)
        assertTrue(k.isShowing)
        assertEquals("Select Channel", shadowOf(k).title)
    }

    @Test fun shake() {
        assertFalse(UpdateCheckCallback(u, 0).onShakeMenuAction())
        p.previewFrom = "b0"
        p.implementation.current = "b1"
        // Mode 1 keeps previewFrom; mode 0 below clears it and makes b0 the current bundle again.
        assertTrue(UpdateCheckCallback(u, 1).onShakeMenuAction())
        assertEquals("b0", p.previewFrom)
        assertTrue(UpdateCheckCallback(u, 0).onShakeMenuAction())
        assertNull(p.previewFrom)
        assertEquals("b0", p.implementation.current)
    }

    @Test fun checkOutcome() {
        val ev = on("updateCheckResult")
        val cb = UpdateCheckCallback(PluginHolder(p), 0)
        p.implementation.current = "1.0"
        // A failed result without a message gets a default message, status 0, and the current
        // bundle as both version and bundle.
        cb.a(hashMapOf("error" to "e", "kind" to "failed"))
        assertEquals("{\"kind\":\"failed\",\"error\":\"e\",\"message\":\"server did not provide a message\",\"statusCode\":0,\"version\":\"1.0\",\"bundle\":\"1.0\"}", "${ev.result}")
        cb.a(hashMapOf("error" to "e", "kind" to "blocked"))
        cb.a(hashMapOf("kind" to "ok"))
        assertEquals(listOf("getLatest failed with error: e, message: server did not provide a message", "Update check blocked with error: e", "No new version available"), logs())
    }

    @Test fun checkVersion() {
        val cb = UpdateCheckCallback(PluginHolder(p), 0)
        p.implementation.apply { server = url(); current = "1.0" }
        // A result with the same version, an empty map, and any result while previewFrom is set
        // all end without a log line or a request.
        cb.a(hashMapOf("version" to "1.0"))
        cb.a(hashMapOf())
        p.previewFrom = "b0"
        cb.a(hashMapOf("version" to "2.0"))
        p.previewFrom = null
        assertTrue(logs().isEmpty() && seen.isEmpty())
        // The first 2.0 starts a download that is held on /updates; the second finds it running
        // and skips.
        cb.a(hashMapOf("version" to "2.0"))
        cb.a(hashMapOf("version" to "2.0"))
        gate.countDown()
        // Waits for that download after the gate opens, so exactly one /updates request is
        // counted.
        p.download.join()
        assertEquals(listOf("New version found: 2.0", "New version found: 2.0", "Download already in progress, skipping duplicate download request"), logs())
        assertEquals(1, seen.count { it.startsWith("/updates ") })
    }

    @Test fun userAgent() {
        DownloadService.appId = "a"
        DownloadService.pluginVersion = "2"
        DownloadService.osVersion = "15"
        val q = y_2(URL(url() + "/ua"), "GET", mapOf(), null)
        assertEquals(200, UserAgentInterceptor().a(s8.g_2(listOf(), 0, q)).code)
        assertEquals("/ua ${DownloadService.buildUserAgent("a", "2", "15")} ", seen[0])
        // y_2 keeps an unmodifiable copy of its headers, so the User-Agent was set on another
        // request, not on q.
        assertTrue(q.headers.isEmpty())
    }
}
