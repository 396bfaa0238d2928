/*
 * Checks BrowserOpenCallback in two forms. As the static listener of BrowserControllerActivity,
 * creating the activity starts a VIEW intent for the URI, finishes it and resolves the call. In
 * the four-argument form, a map passed to a reaches both the call and the updater plugin's
 * "channelChanged" listeners.
 */
package com.capacitorjs.plugins.browser

import com.capacitorjs.plugins.splashscreen.*
import com.getcapacitor.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    val c = pc()
    @Test fun open() {
        val u = android.net.Uri.parse("u")
        // The listener is static and must be set before the activity is built.
        BrowserControllerActivity.listener = BrowserOpenCallback(BrowserPlugin(), u, 7, c)
        val b = Robolectric.buildActivity(BrowserControllerActivity::class.java).setup().get()
        val i = Shadows.shadowOf(b).nextStartedActivity
        eq(listOf("android.intent.action.VIEW", u, true, true), listOf(i.action, i.data, b.isFinishing, c.result != null))
    }

    @Test fun answer() {
        val p = ee.talteza.capacitor_updater.CapacitorUpdaterPlugin()
        val l = pc(JSObject().put("eventName", "channelChanged")).also(p::addListener)
        BrowserOpenCallback(p, "", c, true).a(hashMapOf("k" to 1)); eq(listOf(1, 1), listOf(c, l).map { it.result!!["k"] })
    }
}
