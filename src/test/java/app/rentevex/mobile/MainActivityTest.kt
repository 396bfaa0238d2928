package app.rentevex.mobile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithItsPluginsLoaded() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val plugins = listOf("SleepCapture", "Soundscape", "HealthConnect").map { it to activity.bridge.getPlugin(it)?.instance }
        plugins.forEach { assertNotNull(it.first, it.second) }
        assertNotNull(SoundscapeService.listener)
        assertTrue(MainActivity.visible)
        assertEquals(activity.bridge.webView, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        println("Started ${activity.javaClass.name} (resumed, visible=${MainActivity.visible})")
        plugins.forEach { println("  plug-in ${it.first}: ${it.second!!.javaClass.name} loaded") }
        println("  shows: ${activity.bridge.webView.javaClass.name} at ${activity.bridge.webView.url}")
    }
}
