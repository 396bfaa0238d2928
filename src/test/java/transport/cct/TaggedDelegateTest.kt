/*
 * Robolectric tests that hand TaggedDelegate objects from many libraries and app classes, often
 * with an int kind, and check the effect of each call. They cover SQLite helper creation, a
 * transport send to a one-shot loopback server, window insets, a Health Connect revoke through a
 * proxy service, an event store on a test clock, splash screens, task completions and activity
 * results. code and gz shape the server's reply, hd captures the request, and now is the store's
 * clock.
 */
package transport.cct

import android.content.Intent
import android.view.*
import androidx.core.view.WindowInsetsCompat
import androidx.health.platform.client.service.*
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper.*
import app.rentevex.mobile.*
import b3.i_2
import com.capacitorjs.plugins.splashscreen.*
import com.capacitorjs.plugins.statusbar.*
import com.getcapacitor.*
import com.google.firebase.messaging.*
import io.ionic.libs.ioncameralib.view.*
import j3.*
import java.net.*
import java.util.concurrent.*
import java.util.zip.*
import org.apache.cordova.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import tasks.TaskRecord

@RunWith(RobolectricTestRunner::class)
class TaggedDelegateTest {
    val ctx = RuntimeEnvironment.getApplication()
    val RS = "android.permission.health.READ_SLEEP"
    fun td(d: Any, k: Int = 0) = TaggedDelegate(d, k)
    inline fun <reified T : android.app.Activity> act() = Robolectric.buildActivity(T::class.java).setup().get()
    fun call(e: Any? = null) = PluginCall("", "", JSObject().put("eventName", e))

    @Test fun db() {
        val cb = object : Callback(1) {
            override fun onCreate(d: SupportSQLiteDatabase) {}; override fun onUpgrade(d: SupportSQLiteDatabase, o: Int, n: Int) {}
        }
        // The database is placed under noBackupFilesDir with the given name, and an empty name is
        // rejected with IllegalArgumentException.
        assertEquals("${ctx.noBackupFilesDir}/w", td(ctx).create(Configuration(ctx, "w", cb)).writableDatabase.path)
        assertThrows(IllegalArgumentException::class.java) { td(ctx).create(Configuration(ctx, "", cb)) }
    }

    /**
     * code and gz set how the next server reply looks; hd captures the last request.
     */
    var code = 200; var gz = true; var hd = ""
    fun send(u: String? = null, b: Any = i_2(listOf(mapOf("x" to 1)))): String {
        val s = com.sun.net.httpserver.HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { x ->
            hd = listOf("Content-Encoding", "Content-Type", "User-Agent", "X-Goog-Api-Key").joinToString { x.requestHeaders.getFirst(it) } +
                GZIPInputStream(x.requestBody).reader().readText()
            // Location is always sent, yet only the 302 test expects it as the redirect.
            x.responseHeaders.run { if (gz) add("Content-Encoding", "gzip"); add("Location", "http://127.0.0.1/r") }
            x.sendResponseHeaders(code, 0)
            (if (gz) GZIPOutputStream(x.responseBody) else x.responseBody).use { it.write("{\"nextRequestWaitMillis\":4}".toByteArray()) }
        }
        s.start()
        // The result reads "code redirect wait"; finally stops the server even when send throws.
        try { return td(d_2(i_2.b, 5000)).send(q2.v_2(URL(u ?: "http://127.0.0.1:${s.address.port}/"), b, "k")).run { "$code $redirectUrl $nextRequestMillis" } }
        finally { s.stop(0) }
    }

    @Test fun send200() {
        // The wait of 4 comes from nextRequestWaitMillis in the reply body.
        assertEquals("200 null 4", send())
        assertEquals("gzip, application/json, datatransport/3.1.9 android/, k{\"logRequest\":[{\"x\":1}]}", hd)
        gz = false; assertEquals("200 null 4", send())
    }
    @Test fun redirect() { code = 302; assertEquals("302 http://127.0.0.1/r 0", send()) }
    @Test fun other() { code = 503; assertEquals("503 null 0", send()) }
    @Test fun down() {
        // The port is freed before use, so nothing listens on it, and .invalid never resolves;
        // both cases report 500.
        val p = ServerSocket(0).use { it.localPort }; for (u in listOf("127.0.0.1:$p", "h.invalid")) assertEquals("500 null 0", send("http://$u/"))
    }
    /**
     * A payload holding a plain Object cannot be encoded and reports 400.
     */
    @Test fun encode() = assertEquals("400 null 0", send(b = i_2(listOf(Any()))))
    @Test fun inst() = assertSame(ctx, td(ctx).c(null))

    val q = WindowInsetsCompat.Builder().setInsets(647, androidx.core.graphics.Insets.of(1, 2, 3, 4)).build()

    @Test fun editor() {
        val a = act<IONCAMRImageEditorActivity>(); val v = a.g.value
        // The view's padding takes the inset's left, top, right and bottom values.
        assertSame(q, td(a, 1).onApplyWindowInsets(v, q)); assertEquals("1 2 3 4", "${v.paddingLeft} ${v.paddingTop} ${v.paddingRight} ${v.paddingBottom}")
    }
    @Test fun bars() {
        val b = act<MainActivity>().bridge.apply { registerPlugin(com.getcapacitor.plugin.SystemBars::class.java) }; val v = View(ctx)
        // The bottom inset, 4, becomes the view's bottom padding.
        assertSame(q, td(b.getPlugin("SystemBars")!!.instance).onApplyWindowInsets(v, q)); assertEquals(4, v.paddingBottom)
    }
    @Test fun revoke() {
        // The proxy answers every call by firing onSuccess on the second argument, which the stub
        // passes as its revoke callback.
        val f = u5.u_2<Any?>(); val svc = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IHealthDataService::class.java)) { _, _, a -> (a[1] as IRevokeAllPermissionsCallback).onSuccess() }
            as IHealthDataService
        val c = androidx.health.platform.client.impl.ipc.ClientConfiguration("a", "b", "c")
        // The stub sets Unit on the future from onSuccess, and get() then returns it.
        td(androidx.health.platform.client.impl.ServiceBackedHealthDataClient(ctx, c)).execute(svc, f); assertEquals(Unit, f.get())
    }

    var now = 1000L
    val st by lazy { h_2(ctx, "e", { now }, EventStoreConfig(600)) }
    fun sql(s: String) = st.b().execSQL(s)
    fun v(vararg s: String) = s.joinToString { android.database.DatabaseUtils.stringForQuery(st.b(), "SELECT $it", null) }

    @Test fun metrics() {
        // Three dropped rows from sources a and b give two source entries.
        sql("INSERT INTO log_event_dropped VALUES ('a',1,3),('a',2,4),('b',1,5)"); assertEquals(2, (td(st, 17).execute() as f3.a_2).logSourceMetrics.size)
    }
    @Test fun clean() {
        sql("INSERT INTO events (transport_name, timestamp_ms) VALUES ('t',100),('t',500)")
        // With now at 1000, one of the two events is removed and the drop table gains a row for
        // it.
        assertEquals(1, td(st, 18).execute()); assertEquals("1, t11", v("COUNT(*) FROM events", "log_source||reason||events_dropped_count FROM log_event_dropped"))
    }
    @Test fun reset() {
        sql("INSERT INTO log_event_dropped VALUES ('a',1,3)"); now = 5000
        // The dropped counts are cleared and the upload time becomes the current clock, 5000.
        assertNull(td(i3.i_2(st), 19).execute()); assertEquals("0, 5000", v("COUNT(*) FROM log_event_dropped", "last_metrics_upload_ms FROM global_log_event_state"))
    }
    @Test fun jobs() {
        sql("INSERT INTO transport_contexts VALUES (1,'b1',0,NULL),(2,'b2',1,'AQ=='),(3,'b3',0,NULL)")
        // Only contexts 1 and 2 have events, and the scheduled jobs are expected for b1 and b2.
        sql("INSERT INTO events (context_id) VALUES (1),(1),(2)"); assertNull(td(v_2(st, q2.v_2(ctx))).execute())
        assertEquals(setOf("b1", "b2"), ctx.getSystemService(android.app.job.JobScheduler::class.java).allPendingJobs.map { it.extras["backendName"] }.toSet())
    }

    @Test fun splash() {
        val a = act<MainActivity>(); val s = SplashScreen(a)
        SplashScreen.c(s, a, SplashScreenSettings(), false, null); assertTrue(td(s, 9).g())
    }
    @Test fun cordova() {
        // g() is true before the Cordova hide action and false after it.
        val p = org.apache.cordova.SplashScreenPlugin(); val t = td(p); assertTrue(t.g()); p.execute("hide", null, CallbackContext(call())); assertFalse(t.g())
    }
    @Test fun push() {
        val p = com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin(); val c = call("registration")
        p.addListener(c); td(p, 8).onComplete(TaskRecord().apply { setResult("tok") }); assertEquals("tok", c.result!!.getString("value"))
    }
    @Test fun wake() {
        // After the task completes, Robolectric's latest wake lock is not held.
        val i = Intent(); f0.a(ctx, i); td(i, 13).onComplete(TaskRecord()); assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld)
    }
    @Test fun bind() {
        val r = h0_2(Intent()); td(r, 14).onComplete(TaskRecord()); assertEquals("true null", "${r.b.task.isSuccessful} ${r.b.task.result}")
    }
    @Test fun timeout() {
        // Scheduled an hour out, and shutdown keeps delayed tasks by default, so the cancel comes
        // from onComplete.
        val e = ScheduledThreadPoolExecutor(1); val f = e.schedule({}, 1, TimeUnit.HOURS); td(f).onComplete(TaskRecord()); e.shutdown(); assertTrue(f.isCancelled)
    }

    @Test fun photo() {
        val u = android.net.Uri.parse("content://m/1")
        for (x in listOf(u, null)) {
            // Each round uses a fresh activity: a Uri gives RESULT_OK (-1) with that Uri as data
            // and a persisted permission, null gives RESULT_CANCELED (0); both finish.
            val a = act<IONCAMROpenPhotoPickerActivity>(); td(a, 2).onActivityResult(x); val r = shadowOf(a)
            assertEquals("true ${if (x == null) "0 null" else "-1 $u 1 $u"}",
                "${a.isFinishing} ${r.resultCode} ${r.resultIntent?.run { "$data $flags ${a.contentResolver.persistedUriPermissions[0].uri}" }}")
        }
    }
    @Test fun sleep() {
        // Granting the sleep permission gives RESULT_OK and finishes the activity.
        val a = act<HealthConnectSleepActivity>(); td(a, 5).onActivityResult(setOf(RS)); assertEquals("-1 true", "${shadowOf(a).resultCode} ${a.isFinishing}")
    }
    @Test fun hc() {
        val a = act<HealthConnectTestActivity>(); td(a, 6).onActivityResult(setOf<String>())
        for (s in listOf("recebido: SIM", "concedida: NÃO", "FALHA na etapa")) assertEquals(s, 1, ArrayList<View>().apply { a.window.decorView.findViewsWithText(this, s, 1) }.size)
    }
    @Test fun main() {
        val a = act<MainActivity>(); val c = call()
        a.healthConnect.launch(c, setOf(RS), a.bridge.getPlugin("HealthConnect")!!.instance as HealthConnectBridge.Listener)
        // The granted sleep permission comes back to the launching call as ["sleep"].
        td(a).onActivityResult(setOf(RS)); assertEquals("[\"sleep\"]", "${c.result!!["granted"]}")
    }
    @Test fun status() {
        val p = StatusBarPlugin(); val e = "statusBarVisibilityChanged"; val c = call(e); p.addListener(c)
        td(p).onChange(e, StatusBarInfo().apply { height = 7 }); assertEquals(7, c.result!!.getInt("height"))
    }
}
