/*
 * Drives DispatchRunnable, whose run() acts on a numeric kind with two arguments, through one test
 * per kind, named by that kind. Each test passes real framework objects or recorders and asserts
 * the side effects. These appear in the shared list l, on the arguments, in logs, toasts or
 * WorkManager state. Kinds that post to the main thread are checked after idling its looper. Tests
 * that build a WorkManagerImpl install it as the delegate, and end resets it.
 */
package app.dispatch

import activity.*
import android.app.*
import android.app.job.JobParameters
import android.content.*
import android.graphics.*
import android.os.*
import android.view.*
import android.webkit.*
import android.widget.*
import androidx.activity.*
import androidx.health.platform.client.impl.ipc.internal.*
import androidx.work.*
import androidx.work.impl.*
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.workers.*
import app.rentevex.mobile.*
import app.rentevex.mobile.SleepCaptureService as S
import com.capacitorjs.plugins.filesystem.LegacyFilesystemImplementation.FilesystemDownloadCallback
import com.getcapacitor.*
import com.getcapacitor.cordova.MockCordovaWebViewImpl.CapacitorEvalBridgeMode
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.material.datepicker.*
import com.google.android.material.datepicker.i_2
import com.google.android.material.textfield.*
import com.google.firebase.messaging.*
import com.sun.net.httpserver.*
import completion.*
import concurrency.*
import constraints.*
import constrainttracking.*
import coordination.*
import ee.talteza.capacitor_updater.*
import events.*
import executors.*
import fonts.*
import futures.*
import model.*
import org.apache.cordova.*
import org.json.*
import org.junit.Assert.*
import org.junit.Assert.assertEquals as eq
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers.*
import scheduling.*
import splash.*
import tasks.*
import workimpl.*
import java.io.*
import java.net.*
import java.text.*
import java.util.*
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance per test, so l starts empty in each test.
     */
    val l = ArrayList<Any?>()

    /**
     * Runs synchronously on the calling thread.
     */
    fun d(k: Int, s: Any?, a: Any?) = DispatchRunnable(k, s, a).run()
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun call() = PluginCall(null, null, JSObject())
    /**
     * Formats a rejection as "message code", for example "x CAPTURE_FAILED".
     */
    fun err(c: PluginCall) = c.error!!.run { "${getString("message")} ${getString("code")}" }
    fun log() = ShadowLog.getLogsForTag("CapacitorUpdater").map { it.msg }
    fun dlg() = AlertDialog.Builder(app).show()
    /**
     * Clears the delegate installed by wm so a later test never sees this test's WorkManager.
     */
    @After fun end() = WorkManagerImpl.setDelegate(null)
    fun wm() = WorkManagerImpl(app, Configuration.Builder().build()).also(WorkManagerImpl::setDelegate)
    /**
     * The one-hour delay keeps the job ENQUEUED while the test runs; get() waits until the enqueue
     * is done.
     */
    fun job(w: WorkManager, vararg t: String) = OneTimeWorkRequest.Builder(DiagnosticsWorker::class.java)
        .setInitialDelay(1, HOURS).apply { t.forEach { addTag(it) } }.build().also { w.enqueue(it).result.get() }
    fun ord(k: Int) {
        // The executor's backing action only collects runnables in q, so none of the three
        // submitted tasks runs.
        val q = ArrayList<Runnable>(); val o = OrderedExecutor { q += it }
        val r = Runnable { l += 1; throw IOError(null) }
        repeat(3) { o.execute {} }
        assertThrows(IOError::class.java) { (if (k > 0) DispatchRunnable(2, o, r) else DispatchRunnable(r, o)).run() }
        // r ran once and rethrew, and q ends with two entries: l plus q.size is [1, 2].
        eq(listOf(1, 2), l + q.size)
    }

    /**
     * Appends whatever each callback receives to l, so kinds 7, 8, 22 and 26 are checked by what
     * lands there.
     */
    inner class Rec : TypefaceCallback(), FilesystemDownloadCallback, ExitAnimationListener {
        override fun onFontRetrieved(t: Typeface) { l += t }
        override fun onSuccess(r: JSObject) { l += r }
        override fun onError(e: Exception) { l += e }
        override fun onSplashScreenExit(p: SplashViewProvider) { l += p }
    }
    @Test fun k0() {
        val p = StrictMode.ThreadPolicy.Builder().detectAll().build()
        val r = Runnable { l += "${Process.getThreadPriority(Process.myTid())} ${StrictMode.getThreadPolicy()}" }
        // Runs on its own thread so the test thread's priority and StrictMode policy stay
        // untouched.
        thread { d(0, ThreadSettings("p", 10, p), r); r.run(); d(0, ThreadSettings("p", 0, null), r) }.join()
        // Priority 10 and policy p persist after the first run, and the direct r.run() still sees
        // them. The third run sets priority 0, but its null policy leaves p in place.
        eq(listOf("10 $p", "10 $p", "0 $p"), l)
    }
    @Test fun k1() {
        val (f, g, h) = List(3) { ResultFuture() }; val e = Exception()
        d(1, Callable { 5 }, ResultCompleter(f)); d(1, Callable { throw e }, ResultCompleter(g))
        assertThrows(Error::class.java) { d(1, Callable { throw Error() }, ResultCompleter(h)) }
        // A value or checked exception completes the future. An Error is rethrown and leaves h
        // incomplete.
        eq(5, f.get()); assertSame(e, g.handle { _, x -> x }.get()); assertFalse(h.isDone)
    }
    @Test fun k2() = ord(1)
    /**
     * Covers the kind-2 constructor and the (Runnable, executor) constructor with the same
     * expectations.
     */
    @Test fun k28() = ord(0)
    @Test fun k3() {
        val t = DefaultExecutionTracker(); val (f, g) = List(2) { TrackedFuture().also(t::track) }
        // After kind 3, cancelling the tracker's pending futures completes g but not f.
        d(3, t, f); t.cancelPendingFutures(Exception()); assertTrue(!f.isDone && g.isDone)
    }
    @Test fun k4() {
        val p = buildActivity(MainActivity::class.java).setup().get().bridge.getPlugin("SleepCapture")!!.instance as SleepCapturePlugin
        val (c, a) = List(2) { call() }
        S.lastError = "x"; S.starting = true; setField(p, "startPending", true)
        // lastError is cleared before idling, yet the rejection still reads "x", so the message is
        // taken when run executes, not when the post runs.
        thread { d(4, p, c) }.join(); S.lastError = null; idle()
        eq("x CAPTURE_FAILED", err(c))
        // The failure path also clears both start flags.
        assertFalse(S.starting || getField(p, "startPending"))
        val v = buildService(S::class.java, Intent()).create().startCommand(0, 1)
        thread { d(4, p, a) }.join(); v.destroy(); idle()
        // With the capture service started, the same kind resolves with active true.
        eq(true, a.result!!.get("active"))
    }
    @Test fun k5() { val c = call(); d(5, c, JSONObject("{\"a\":1}")); eq("{\"a\":1}", "${c.result}") }
    @Test fun k6() {
        val (c, n) = List(2) { call() }; d(6, c, "boom"); d(6, n, null)
        eq("boom CAPTURE_FAILED", err(c))
        // A null message falls back to a fixed text ending in "novamente." with the same code.
        assertTrue(err(n).endsWith("novamente. CAPTURE_FAILED"))
    }
    @Test fun k7() { val j = JSObject(); d(7, Rec(), j); assertSame(j, l[0]) }
    @Test fun k8() { val e = IOException(); d(8, Rec(), e); assertSame(e, l[0]) }
    @Test fun k9() {
        val w = WebView(app); val h = shadowOf(w); val m = CapacitorEvalBridgeMode(w); val q = NativeToJsMessageQueue()
        // An empty queue evaluates nothing; after adding "a", exactly "a" is evaluated.
        d(9, m, q); assertNull(h.lastEvaluatedJavascript)
        q.addJavaScript("a"); d(9, m, q); eq("a", h.lastEvaluatedJavascript)
    }
    @Test fun k10() {
        val t = TextInputLayout(app); val f = SimpleDateFormat("dd MM yyyy")
        d(10, object : i_2(t, f) { override fun a() { l += 1 } }, "dd MM yyyy")
        // The expected example is i0_2.f() formatted with the same pattern, with spaces replaced
        // by no-break spaces as in the message.
        val b = '\u00A0'; val x = f.format(Date(i0_2.f().timeInMillis)).replace(' ', b)
        eq("Data inválida.\nUse o formato: dd${b}MM${b}yyyy\nExemplo: $x", "${t.error}")
        // a() is called exactly once.
        eq(listOf(1), l)
    }
    @Test fun k11() {
        val (s, t) = List(2) { TaskSource() }; val e = Exception()
        d(11, q_2 { 5 }, s); d(11, q_2 { throw e }, t)
        // The callable's value or exception completes the task source.
        eq(5, s.task.result); assertSame(e, t.task.failure)
    }
    @Test fun k12() {
        val c = buildActivity(HostActivity::class.java); val a = c.get(); val b = BackDispatcher(OnBackPressedDispatcher())
        d(12, a, b); c.create()
        // The registration takes effect on create, when the activity's back-invoked dispatcher is
        // stored in b's dispatcher.
        assertSame(a.onBackInvokedDispatcher, getField(b.dispatcher, "invokedDispatcher"))
    }
    @Test fun k13() { val e = Event(Int::class.java, 1); d(13, Coordinator { l += it }, e); eq(listOf(e), l) }
    @Test fun k14() {
        d(14, 50, Runnable { l += 1 })
        // Kind 14 posts with a 50 ms delay: nothing runs at 49 ms, so 0 is added first and the
        // runnable runs at 50 ms.
        ShadowLooper.idleMainLooper(49, MILLISECONDS); l += 0; ShadowLooper.idleMainLooper(1, MILLISECONDS)
        eq(listOf(0, 1), l)
    }
    @Test fun k15() {
        // Port 0 picks a free port, and the handler records the request body before answering
        // "{}".
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { l += String(it.requestBody.readBytes()); it.sendResponseHeaders(200, 2); it.responseBody.write("{}".toByteArray()); it.close() }
        s.start()
        // The server is stopped even if the request fails.
        try { d(15, CapacitorUpdaterPlugin(), URL("http://127.0.0.1:${s.address.port}/u")) } finally { s.stop(0) }
        eq("android", JSONObject("${l[0]}").get("platform"))
    }
    @Test fun k16() {
        val u = j0_2(null); u.i = buildActivity(Activity::class.java).get()
        val v = File(u.i.filesDir, "versions/id"); val c = File(u.i.cacheDir, "capgo_downloads")
        for (f in listOf(v, c, File(u.i.filesDir, "public"))) f.mkdirs()
        for ((f, t) in listOf(File(v, "a.js") to "n", File(v, "b.js") to "o", File(u.i.filesDir, "public/b.js") to "o", File(c, "x") to "")) f.writeText(t)
        d(16, u, "id")
        // a.js differs from public/a.js (absent), while b.js matches public/b.js, so only a.js is
        // cached, as k0.b(a.js)+"_a.js", next to the existing x.
        eq(setOf("x", k0.b(File(v, "a.js")) + "_a.js"), c.list()!!.toSet())
    }
    @Test fun k16Skip() {
        val u = j0_2(null); d(16, u, "id")
        u.i = buildActivity(Activity::class.java).get(); d(16, u, "id")
        File(u.i.filesDir, "versions/id").mkdirs(); File(u.i.cacheDir, "capgo_downloads").writeText(""); d(16, u, "id")
        // The three runs stop at no activity, a missing bundle directory and a cache path that is
        // a file. drop(29) removes the first 29 characters of each message.
        eq(listOf("activity is null", "bundle dir missing", "cache dir is not a directory"), log().map { it.drop(29) })
    }
    @Test fun k17() {
        val w = wm(); val r = job(w, "v1", "capacitor_updater_download", "m1")
        val f = CompletableFuture<Any>(); l0_2.x().entries["m1"] = f
        // With the thread interrupted, kind 17 leaves the future alone and keeps the interrupt
        // flag, which Thread.interrupted() reads and clears.
        Thread.currentThread().interrupt(); d(17, app, "v1"); assertTrue(Thread.interrupted() && !f.isCancelled)
        // The second run cancels both the future for tag m1 and the job tagged v1.
        d(17, app, "v1"); assertTrue(f.isCancelled)
        eq(WorkInfo.State.CANCELLED, w.getWorkInfoById(r.id).get()!!.state)
        l0_2.x().entries["m2"] = object : CompletableFuture<Any>() { override fun cancel(b: Boolean) = true.also { Thread.currentThread().interrupt() } }
        job(w, "v2", "m2")
        // The future registered under m2 reports success and re-interrupts, after which kind 17
        // throws IllegalStateException and the flag stays set.
        assertThrows(IllegalStateException::class.java) { d(17, app, "v2") }; assertTrue(Thread.interrupted())
    }
    @Test fun k18() {
        val m = w1_2(null); val g = dlg(); m.e = true
        // A null array slot changes nothing: e stays true, the dialog stays shown, and nothing is
        // logged.
        d(18, m, arrayOf<AlertDialog?>(null)); assertTrue(m.e && g.isShowing && log().isEmpty())
        d(18, m, arrayOf(g)); assertFalse(m.e || g.isShowing)
        eq(listOf("Shake menu cancelled"), log())
    }
    @Test fun k19() { val m = w1_2(null); val g = dlg(); m.e = true; d(19, m, g); assertFalse(m.e || g.isShowing) }
    @Test fun k20() {
        d(20, w1_2(buildActivity(BridgeActivity::class.java).get()), Exception("x")); idle()
        // The toast appears only after the main looper runs the posted work.
        eq("Error switching preview: x", ShadowToast.getTextOfLatestToast())
    }
    @Test fun k21() {
        val g = AlertDialog.Builder(app).create(); d(21, g, "1.2.3")
        eq("Downloading update 1.2.3...", shadowOf(g).message)
    }
    @Test fun k22() { d(22, Rec(), Typeface.DEFAULT); eq(listOf(Typeface.DEFAULT), l) }
    @Test fun k23() {
        val p = WorkProcessor {}; val c = CompletionListener { i, b -> l += "$i $b ${Thread.holdsLock(p.lock)}" }
        val i = WorkGenerationalId("w", 0); p.listeners += listOf(c, c); d(23, p, i)
        // Both registrations of the same listener are called, each with the id and false, while
        // p.lock is held.
        eq(List(2) { "$i false true" }, l)
    }
    @Test fun k24() {
        val s = buildService(JobInfoSchedulerService::class.java).get(); d(24, s, JobParameters.CREATOR.createFromParcel(Parcel.obtain()))
        // The job is marked finished and not rescheduled.
        assertTrue(shadowOf(s).isJobFinished && !shadowOf(s).isRescheduleNeeded)
    }
    @Test fun k25() {
        val t = WorkToken(WorkGenerationalId("w", 0)); d(25, WorkStopper({ a, b -> l += a; l += b }, DefaultRunnableScheduler()), t)
        // The stop callback receives the token and 3.
        eq(listOf(t, 3), l)
    }
    @Test fun k26() {
        val f = FrameLayout(app); val v = View(app); val p = SplashViewProvider(v)
        f.addView(v); f.addView(View(app)); d(26, p, Rec())
        // v is moved to the last position (index 1), and the provider is passed on to
        // onSplashScreenExit.
        assertSame(v, f.getChildAt(1)); eq(listOf(p), l)
    }
    @Test fun k27() {
        val t = ConstraintTracker(app, IntentFilter()) { it.action }; val c = ConstraintController { l += it }
        // The tracker's state comes from the last broadcast's action, "s", and is delivered once
        // per list entry, duplicates included.
        t.onReceive(app, Intent("s")); d(27, listOf(c, c), t)
        eq(listOf("s", "s"), l)
    }
    @Test fun k99() {
        val w = wm(); val r = job(w); d(99, WorkController(w), r.id)
        // Kind 99 cancels the enqueued work by its id.
        eq(WorkInfo.State.CANCELLED, w.getWorkInfoById(r.id).get()!!.state)
    }
}
