/*
 * Starts MainActivity under Robolectric and checks its Capacitor bridge end to end. It covers the
 * plug-ins and the Cordova purchase plug-in being loaded, splash timing, and Camera, Browser and
 * Filesystem calls against a local HTTP server. It also covers the intent filters for Health
 * Connect rationale screens. Calls go through the bridge asynchronously, so each test polls with
 * until, which idles the looper only while its condition is false and gives up silently after 100
 * rounds.
 */
package app.rentevex.mobile

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.capacitorjs.plugins.browser.BrowserControllerActivity
import com.capacitorjs.plugins.splashscreen.SplashScreen
import com.capacitorjs.plugins.splashscreen.SplashScreenPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A fresh activity per test, already created, started and resumed by setup().
     */
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // The bridge runs a web call on its plug-in thread; answers and UI work come on the main looper.
    fun until(done: () -> Boolean) = repeat(100) { if (!done()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) } }

    /**
     * Uses the method name as the callback id too and goes through callPluginMethod, so the answer
     * arrives later and callers must wait for it.
     */
    fun call(plugin: String, method: String, data: JSObject = JSObject()) =
        PluginCall(method, method, data).apply { activity.bridge.callPluginMethod(plugin, method, this) }

    /**
     * Calls the Cordova PurchasePlugin with an empty JSON argument list and waits for an error,
     * the only outcome these tests expect.
     */
    fun cordova(action: String) = PluginCall(action, action, JSObject()).apply { activity.bridge.callCordovaPluginMethod("PurchasePlugin", action, "[]", this); until { error != null } }

    @Test
    fun startsWithItsPluginsLoaded() {
        // Every listed plug-in must have an instance; assertNotNull takes the name as its message,
        // so a failure names the missing plug-in.
        val names = listOf("SleepCapture", "Soundscape", "HealthConnect", "SystemBars", "Browser", "Camera", "Filesystem",
            "PushNotifications", "SplashScreen", "StatusBar", "CapacitorUpdater")
        val plugins = names.map { it to activity.bridge.getPlugin(it)?.instance }
        plugins.forEach { assertNotNull(it.first, it.second) }
        val purchase = activity.bridge.getCordovaPlugin("PurchasePlugin")!!
        assertSame(activity.bridge, purchase.cordova)
        assertNotNull(SoundscapeService.listener)
        assertTrue(MainActivity.visible)
        assertEquals(activity.bridge.webView, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        val splash = (activity.bridge.getPlugin("SplashScreen")!!.instance as SplashScreenPlugin).splash
        // The splash check is true right after start and false after four idle seconds. show turns
        // it back on and hide resolves, and four more seconds leave it false with both calls
        // answered.
        assertTrue(SplashScreen.i(splash))
        println("Started ${activity.javaClass.name} (resumed, visible=${MainActivity.visible})")
        plugins.forEach { println("  plug-in ${it.first}: ${it.second!!.javaClass.name} loaded") }
        println("  Cordova plug-in PurchasePlugin (res/xml/config.xml): ${purchase.javaClass.name} loaded")
        println("  shows: ${activity.bridge.webView.javaClass.name} at ${activity.bridge.webView.url}, with its splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(SplashScreen.i(splash))
        println("  the splash hid itself after its duration")
        val show = call("SplashScreen", "show").also { until { SplashScreen.i(splash) } }
        val hide = call("SplashScreen", "hide").also { until { it.result != null } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf(false, true, true), listOf(SplashScreen.i(splash), show.result != null, hide.result != null))
    }

    @Test
    fun webCallsAnswer() {
        // Port 0 picks a free port, and every path answers 200 with the two bytes "hi", matching
        // the declared length.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        server.createContext("/") { x -> x.sendResponseHeaders(200, 2); x.responseBody.use { it.write("hi".toByteArray()) } }
        val url = "http://127.0.0.1:${server.address.port}/f"
        shadowOf(activity.application).grantPermissions(CAMERA)
        // With CAMERA granted, takePhoto starts an activity. Returning RESULT_OK with no data lets
        // the call resolve with a content URI from the app's file provider.
        val photo = call("Camera", "takePhoto")
        until { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, null)
        val open = call("Browser", "open", JSObject().put("url", url))
        until { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent is used to build BrowserControllerActivity before the test waits on
        // open.
        Robolectric.buildActivity(BrowserControllerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val download = call("Filesystem", "downloadFile", JSObject().put("url", url).put("path", "d/f"))
        // The server stays up until all three calls have results, because downloadFile reads from
        // it.
        until { listOf(open, download, photo).all { it.result != null } }
        server.stop(0)
        assertEquals("hi", File(download.result!!.getString("path")).readText())
        assertTrue(photo.result!!.getString("path")!!.startsWith("content://app.rentevex.mobile.fileprovider/"))
    }

    /**
     * Both the androidx rationale action and VIEW_PERMISSION_USAGE with the HEALTH_PERMISSIONS
     * category must resolve to MainActivity, either directly or through an alias whose
     * targetActivity it is.
     */
    @Test
    fun resolvesHealthConnectRationale() = listOf(Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE"),
        Intent("android.intent.action.VIEW_PERMISSION_USAGE").addCategory("android.intent.category.HEALTH_PERMISSIONS"))
        .forEach { assertEquals(MainActivity::class.java.name, activity.packageManager.resolveActivity(it, 0)!!.activityInfo.run { targetActivity ?: name }) }

    @Test
    fun purchasePluginAnswersUnpaid() {
        // Both calls end in errors, and the one from init contains the text "Setup failure. (3)".
        assertTrue("Setup failure. (3)" in "${cordova("init").error}")
        assertNotNull(cordova("getPurchases").error)
    }
}
