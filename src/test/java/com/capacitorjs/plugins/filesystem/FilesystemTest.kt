/*
 * Runs FilesystemDownloadTask against a local HTTP server that serves "hi", then checks both modes
 * of FilesystemIdGenerator.
 */
package com.capacitorjs.plugins.filesystem

import com.capacitorjs.plugins.splashscreen.*
import com.getcapacitor.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FilesystemTest {
    @Test fun download() {
        val s = serve { "hi" }
        val g = ArrayList<Any>()
        val cb = object : LegacyFilesystemImplementation.FilesystemDownloadCallback {
            override fun onSuccess(r: JSObject) { g += java.io.File(r.getString("path")).readText() }
            override fun onError(e: Exception) { g += e }
        }
        val a = act()
        // The server sends length 0, which means chunked encoding, so progress reports 2 bytes
        // against a total of -1.
        FilesystemDownloadTask(LegacyFilesystemImplementation(), "${s.url()}/f", pc(JSObject().put("path", "d/f")), a.bridge,
            { n, t -> g += "$n/$t" }, android.os.Handler(a.mainLooper), cb).invoke()
        s.stop(0); eq(listOf("2/-1"), g)
        // Success is posted to the handler, so the file text appears only after the main looper is
        // idled.
        Shadows.shadowOf(a.mainLooper).idle(); eq("hi", g[1])
    }

    @Test fun legacy() = assertTrue(FilesystemIdGenerator(0).invoke() is LegacyFilesystemImplementation)
    // Every one of 999 draws must be at least 65536.
    @Test fun ids() = repeat(999) { assertTrue(FilesystemIdGenerator(1).invoke() as Int >= 65536) }
}
