/*
 * Holds helpers shared by the other test files and tests the splash screen and updater runnables.
 * Most tests drive SplashActionRunnable, SplashSettingsRunnable or SplashTimedRunnable with a
 * variant number and untyped arguments. They then check the view, dialog and window state, the
 * listener count n, or what the updater sent. A loopback server echoes each JSON request with its
 * path added, so results show which endpoint was called. Looper time is advanced by hand to finish
 * fades and timed hides.
 */
package com.capacitorjs.plugins.splashscreen

import android.animation.*
import android.view.*
import android.view.WindowInsets.Type.systemBars
import androidx.work.impl.Scheduler
import androidx.work.impl.model.*
import com.getcapacitor.*
import com.sun.net.httpserver.*
import ee.talteza.capacitor_updater.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

fun eq(x: Any?, y: Any?) = assertEquals(x, y)
/**
 * Uses an empty callback id and method name.
 */
fun pc(d: JSObject = JSObject()) = PluginCall("", "", d)
fun act() = Robolectric.buildActivity(BridgeActivity::class.java).setup().get()
/**
 * Port 0 binds any free loopback port. Each request gets status 200 with length 0 (chunked), then
 * the handler's string.
 */
fun serve(h: (HttpExchange) -> String) = HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply { start(); createContext("/") { x ->
    x.sendResponseHeaders(200, 0); x.responseBody.use { it.write(h(x).toByteArray()) } } }
/**
 * Uses the port actually bound.
 */
fun HttpServer.url() = "http://127.0.0.1:${address.port}"

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    val a = act()
    val s = SplashScreen(a)
    /**
     * autoHide is off, so a shown splash stays until a test hides it.
     */
    val st = SplashScreenSettings().apply { autoHide = false }
    var n = 0
    val l = object : SplashListener { override fun onSuccess() { n++ }; override fun onError() {} }
    val c = pc()
    val sent = ArrayList<Any>()
    /**
     * Echoes the JSON body with "path" set to the request URI, and records the body's "action" in
     * sent.
     */
    val srv = serve { x -> JSONObject(String(x.requestBody.readBytes())).put("path", "${x.requestURI}").also { sent += it.opt("action") }.toString() }
    val u = CapacitorUpdaterPlugin()
    /**
     * Points the updater at the local server and sets its i to the activity.
     */
    val j = u.implementation.also { it.server = srv.url(); it.i = a }
    val w = w1_2(a)
    @After fun end() = srv.stop(0)
    /**
     * Advances the main looper clock by t ms, 999 by default, and runs the tasks that come due.
     */
    fun idle(t: Long = 999) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(t))
    /**
     * Shows the splash, lets it finish appearing, then resets n so tests count only later
     * successes.
     */
    fun up() { SplashSettingsRunnable(s, a, st, false, l).run(); idle(); n = 0 }
    fun sa(t: Any?, f: Any?, s: Any?, h: Any?, v: Int) = SplashActionRunnable(t, f, s, h, v).run()
    /**
     * Joins the named fields with ", "; a missing field prints null.
     */
    fun JSONObject.g(vararg k: String) = k.joinToString { "${opt(it)}" }
    fun sb() = a.bridge.run { registerPlugin(com.getcapacitor.plugin.SystemBars::class.java); getPlugin("SystemBars")!! }
    /**
     * After hiding: dialog closed, view detached, and system bars requested visible again.
     */
    val g0 = listOf(false, null, systemBars())
    fun gone() = listOf(s.dialog.isShowing, s.view.parent, a.window.insetsController!!.requestedVisibleTypes and systemBars())
    fun b(id: String) = b_2(id, "", null, null, "")

    /**
     * The three style ids must be consecutive from 2131821789, and each must have type "style".
     */
    @Test fun styles() = listOf(R.style.capacitor_default_style, R.style.capacitor_full_screen_style, R.style.capacitor_immersive_style).forEachIndexed { i, id -> eq("${2131821789 + i} style", "$id ${a.resources.getResourceTypeName(id)}") }
    @Test fun fade() {
        up(); s.isHiding = true; var e = 0
        // With isHiding set, variant 0 fades the view to alpha 0 and ends the animator listener
        // once.
        sa(s, a, st, object : AnimatorListenerAdapter() { override fun onAnimationEnd(x: Animator) { e++ } }, 0); idle()
        eq(listOf(0f, 1), listOf(s.view.alpha, e))
    }

    @Test fun method() {
        // Variant 1 calls the named method on a bridge plugin, and SystemBars.setStyle resolves c.
        sa(a.bridge, sb(), "setStyle", c, 1); assertNotNull(c.result)
    }

    @Test fun bars() {
        sa(sb().instance, "LIGHT", "StatusBar", c, 2)
        eq(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, a.window.insetsController!!.systemBarsAppearance)
    }

    @Test fun channel() {
        // Variant 3 posts to /channel_self with channel "b".
        sa(u, "b", c, true, 3); eq("/channel_self, b", c.result!!.g("path", "channel"))
    }

    @Test fun stats() { sa(u, c, "set", "1", 4); eq("/stats, set, 1", c.result!!.g("path", "action", "version_name")) }
    /**
     * Variant 5 posts the given object to the path named by its third argument.
     */
    @Test fun post() { sa(u, c, "x", JSObject().put("k", 1), 5); eq("/x, 1", c.result!!.g("path", "k")) }
    @Test fun failed() {
        // Places a pending future under "id" before variant 6 runs.
        val f = java.util.concurrent.CompletableFuture<Any>(); j.F["id"] = f
        val k = pc(JSObject().put("eventName", "downloadFailed")).also(u::addListener); sa(j, "id", "1", "low_mem_fail", 6)
        // Variant 6 marks the bundle as failed and completes and removes its future. It sends
        // low_mem_fail and then download_fail, and tells downloadFailed listeners the version and
        // reason.
        eq(listOf(c_2.ERROR, 0, j.bundles["id"], "low_mem_fail", "download_fail", "1, low_mem_fail"),
            listOf(j.bundles["id"]!!.status, j.F.size, f.get()) + sent + k.result!!.g("version", "error"))
        // With a null reason, the error reported is "download_fail".
        sa(j, "id", "2", null, 6); eq("download_fail", k.result!!["error"])
    }

    @Test fun channels() {
        // Shows a dialog, runs variant 7 with it, a one-flag array and a response map, then checks
        // the dialog closed and returns the latest toast.
        fun go(k: String, v: Any, f: Boolean = false) = android.app.AlertDialog.Builder(a).show().let { sa(w, it, booleanArrayOf(f), hashMapOf(k to v), 7); assertFalse(it.isShowing); ShadowToast.getTextOfLatestToast() }
        eq("Failed to load channels: e", go("error", "e"))
        // A channel list without usable names gives the no-channels toast. With the flag set, an
        // error leaves the latest toast text the same.
        val x = go("channels", listOf(1)); eq("No channels available for self-assignment", x); eq(x, go("error", "e", true))
        go("channels", (1..12).map { mapOf("name" to "$it") })
        val d = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // With 12 named channels, the dialog titled "Select Channel" lists 5 of them.
        eq(listOf("Select Channel", 5), listOf(d.title, ((d.view as ViewGroup).getChildAt(1) as android.widget.ListView).count))
    }

    @Test fun apply() {
        val v = shadowOf(a.bridge.webView)
        // Variant 8 loads index.html from the path j.A gives for the id and reloads once.
        // "builtin" loads the asset copy, and a null bridge still sets current to "builtin".
        sa(w, a.bridge, j, b("id"), 8); eq(listOf("file://${j.A("id")}/index.html", 1), listOf(v.lastLoadedUrl, v.reloadInvocations))
        sa(w, a.bridge, j, b("builtin"), 8); eq("file:///android_asset/public/index.html", v.lastLoadedUrl)
        sa(w, null, j, b("z"), 8); eq("builtin", j.current)
    }

    @Test fun reschedule() {
        val cf = androidx.work.Configuration.Builder().build(); val g = ArrayList<String>()
        val db = androidx.work.impl.WorkDatabase.create(a, { it.run() }, cf.clock, true).apply { workSpecDao().insertWorkSpec(WorkSpec("w", "")) }
        // Variant 9 with one scheduler both cancels and schedules "w".
        sa(listOf(object : Scheduler { override fun cancel(id: String) { g += id }; override fun schedule(vararg w: WorkSpec) { w.mapTo(g) { it.id } }; override fun hasLimitedSchedulingSlots() = true }), WorkGenerationalId("w", 0), cf, db, 9)
        eq(listOf("w", "w"), g)
    }

    @Test fun exit() {
        val v = View(a); (a.window.decorView as ViewGroup).addView(v); s.settings = st
        // The exit adapter removes the given view, leaving its alpha at 0.
        SplashExitListenerAdapter(s, a).onSplashScreenExit(n0.l_2(v)); idle(); eq(listOf(null, 0f), listOf(v.parent, v.alpha))
    }

    @Test fun steps() {
        st.immersive = true; up()
        // With immersive set, steps 0 to 2 together close the dialog, detach the view and restore
        // the bars.
        for (i in 0..2) SplashRunnable(i, s, a).run()
        eq(g0, gone())
    }

    @Test fun helper() {
        st.immersive = true; up(); SplashRunnable(3, `SplashScreen$2`(s, a), st).run()
        eq(g0, gone())
    }

    @Test fun show() {
        SplashSettingsRunnable(s, a, st, false, l).run(); assertTrue(s.dialog.isShowing); idle()
        // The dialog shows at once. After idling, the view is opaque and onSuccess has run once.
        eq(listOf(1f, 1), listOf(s.view.alpha, n))
    }

    @Test fun updater() {
        var m: Map<String, Any>? = null
        // Posts to /updates with channel "b" and version "1", and hands the reply map to the
        // callback.
        SplashSettingsRunnable(u, true, "b", "1", { m = it }).run(); eq("/updates, b, 1", JSONObject(m).g("path", "channel", "version_name"))
    }

    @Test fun timed() {
        up(); st.autoHide = true; st.showDuration = 500
        // With showDuration 500, the splash is still visible at 400 ms.
        SplashTimedRunnable(`SplashScreen$3`(s, a, false, l), st, false, l, 0).run(); idle(400); assertTrue(s.isVisible)
        idle(200); eq(listOf(false, 1), listOf(s.isVisible, n))
    }

    @Test fun hide() {
        // Variant 1 hides at once and calls onSuccess before any idling.
        up(); SplashTimedRunnable(s, a, false, l, 1).run(); eq(1, n); idle()
        eq(listOf(false, null), gone().take(2))
    }
}
