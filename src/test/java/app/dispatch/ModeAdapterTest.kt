/*
 * Tests ModeAdapter, whose methods choose their behaviour from the kind it is built with.
 * notifyOutcome, apply, then and create are each checked per listed kind and for the fallback of
 * any other kind. Recorders, in-memory SQLite, WorkManager data and Robolectric shadows stand in
 * for the collaborators. Small helpers build completed TaskRecords and capture failures with
 * runCatching.
 */
package app.dispatch

import android.content.*
import android.database.sqlite.*
import android.os.*
import androidx.core.os.bundleOf
import androidx.health.platform.client.service.*
import androidx.recyclerview.widget.b_2
import androidx.work.*
import com.google.firebase.components.Lazy
import com.google.firebase.concurrent.*
import com.google.firebase.messaging.s_2
import components.*
import listeners.*
import model.*
import org.junit.Assert.*
import org.junit.Assert.assertEquals as eq
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import priorities.*
import reporting.*
import tasks.*
import versions.*
import work.*
import java.io.*
import java.util.*
import java.util.concurrent.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ModeAdapterTest {
    val app = RuntimeEnvironment.getApplication()
    val c = b_2(app)
    val s = OutcomeSource()
    val l = ArrayList<Any?>()
    val a0 = ModeAdapter(0)
    val h = object : IHealthDataService.Default() { override fun getApiVersion() = 7 }

    /**
     * Kinds 6 to 9 report started, ended, cancelled or paused; any other kind reports resumed, as
     * nElse shows with kind 0.
     */
    fun n(m: Int) = l.also {
        ModeAdapter(m).notifyOutcome(object : OutcomeListener {
            override fun onStarted(o: OutcomeSource) { l += "s"; l += o }
            override fun onEnded(o: OutcomeSource) { l += "e"; l += o }
            override fun onCancelled(o: OutcomeSource) { l += "c"; l += o }
            override fun onPaused() { l += "p" }
            override fun onResumed() { l += "r" }
        }, s, false)
    }
    /**
     * A completed task carrying b as its result.
     */
    fun ok(b: Any?) = TaskRecord().apply { setResult(b) }
    fun then(t: TaskRecord) = runCatching { a0.then(t) }
    @Test fun n6() = eq(listOf("s", s), n(6))
    @Test fun n7() = eq(listOf("e", s), n(7))
    @Test fun n8() = eq(listOf("c", s), n(8))
    @Test fun n9() = eq(listOf("p"), n(9))
    @Test fun nElse() = eq(listOf("r"), n(0))
    @Test fun a20() {
        val e = ReportEvent(1, "m", "i", "p", 2); val o = ByteArrayOutputStream(); s_2.a.encode(e, o)
        // Kind 20 gives exactly the bytes that s_2.a.encode writes for the same event.
        assertArrayEquals(o.toByteArray(), ModeAdapter(20).apply(e) as ByteArray)
    }
    @Test fun a21() {
        val d = SQLiteDatabase.create(null)
        for (q in listOf("CREATE TABLE transport_contexts(_id, backend_name, priority, extras)", "CREATE TABLE events(context_id)",
            "INSERT INTO transport_contexts VALUES(1,'a',2,'eHk='),(2,'b',0,null),(3,'c',0,'=')", "INSERT INTO events VALUES(1),(1)")) d.execSQL(q)
        // Only contexts that have events are returned, and context 1's two events yield one entry.
        // Priority 2 maps to HIGHEST, and the stored extras text 'eHk=' comes back as the bytes of
        // "xy".
        val r = ModeAdapter(21).apply(d) as List<c3.i_2>; val x = r[0]
        eq(listOf(1, "a", Priority.HIGHEST, "xy"), listOf(r.size, x.backendName, x.priority, String(x.extras)))
        // Once context 3 has an event, its extras '=' make apply throw IllegalArgumentException.
        d.execSQL("INSERT INTO events VALUES(3)"); assertThrows(IllegalArgumentException::class.java) { ModeAdapter(21).apply(d) }
    }
    @Test fun aElse() {
        val u = UUID.randomUUID(); val o = WorkData(workDataOf("o" to 1)); val p = WorkData(workDataOf("p" to 2))
        fun w(st: Int, pr: List<WorkData>, iv: Long) =
            WorkRecord("$u", st, listOf("t"), o, pr, 0, 0, Constraints.NONE, 0, iv, iv, 1, 0, 5, 0, Long.MAX_VALUE, 0)
        val (a, b) = (a0.apply(listOf(w(1, listOf(), 0), w(2, listOf(p), 900000))) as List<WorkStatus>).map { it.info }
        // State code 1 becomes ENQUEUED, an empty progress list becomes Data.EMPTY, and an
        // interval of 0 gives no periodicity info.
        eq(listOf(u, WorkInfo.State.ENQUEUED, setOf("t"), o.data, Data.EMPTY, null, 5L),
            a.run { listOf(id, state, tags, outputData, progress, periodicityInfo, nextScheduleTimeMillis) })
        // State code 2 becomes RUNNING, the first progress entry is used, and an interval of
        // 900000 becomes the repeat interval.
        eq(listOf(WorkInfo.State.RUNNING, p.data, 900000L, Long.MAX_VALUE),
            b.run { listOf(state, progress, periodicityInfo!!.repeatIntervalMillis, nextScheduleTimeMillis) })
        assertNull(a0.apply(null))
    }
    /**
     * Kinds 16 and 17 return the constants 403 and -1 for an unfinished task.
     */
    @Test fun t16() = eq(403, ModeAdapter(16).then(TaskRecord()))
    @Test fun t17() = eq(-1, ModeAdapter(17).then(TaskRecord()))
    @Test fun tElse() = eq("r", then(ok(bundleOf("registration_id" to "r"))).getOrThrow())
    @Test fun tBranches() {
        val i = IOException(); val x = Exception()
        eq("u", then(ok(bundleOf("unregistered" to "u"))).getOrThrow())
        val f = listOf(ok(bundleOf("error" to "RST")), ok(bundleOf("error" to "E")), ok(null), ok(Bundle()),
            ok(1).apply { isCanceled = true }, TaskRecord(), TaskRecord().apply { setFailure(i) },
            TaskRecord().apply { setFailure(x) }).map { then(it).exceptionOrNull()!! }
        // "RST" maps to INSTANCE_ID_RESET, and other error texts pass through. A null or empty
        // bundle means SERVICE_NOT_AVAILABLE, a cancelled task throws CancellationException, and
        // an incomplete one throws IllegalStateException.
        eq("IOException INSTANCE_ID_RESET,IOException E,IOException SERVICE_NOT_AVAILABLE,IOException SERVICE_NOT_AVAILABLE," +
            "CancellationException Task is already canceled.,IllegalStateException Task is not yet complete",
            f.take(6).joinToString(",") { "${it.javaClass.simpleName} ${it.message}" })
        // An IOException failure is rethrown as is, while any other is wrapped in
        // TaskExecutionException; exactly one FirebaseMessaging log line results.
        assertSame(i, f[6]); assertSame(x, (f[7] as TaskExecutionException).cause)
        eq(1, ShadowLog.getLogsForTag("FirebaseMessaging").size)
    }
    /**
     * Kinds 0, 1 and 2 return the registrar's a, c and b, in that order.
     */
    @Test fun c012() = listOf(ExecutorsRegistrar.a, ExecutorsRegistrar.c, ExecutorsRegistrar.b)
        .forEachIndexed { i, z -> assertSame(z.get(), ModeAdapter(i).create(c)) }
    @Test fun c3() {
        val e = ModeAdapter(3).create(c) as Executor
        thread { e.execute { l += Looper.myLooper() } }.join(); shadowOf(Looper.getMainLooper()).idle()
        // The task submitted from another thread runs on the main looper once it is idled.
        assertSame(MainThreadExecutor.INSTANCE, e); eq(listOf(Looper.getMainLooper()), l)
    }
    @Test fun c121314() {
        val k = listOf("datatransport.url", "datatransport.legacy.url"); System.setProperty(k[0], "n"); System.setProperty(k[1], "o")
        // Kinds 12 and 13 take the legacy property value "o" as extras, and kind 14 takes "n".
        eq("ccto ccto cctn", listOf(12, 13, 14).joinToString(" ") {
            (ModeAdapter(it).create(c) as c3.i_2).run { backendName + String(extras) } })
        k.forEach(System::clearProperty)
    }
    @Test fun c22() {
        val f = (ModeAdapter(22).create(c) as Lazy<*>).get()
        // The lazily created value parses as a UUID and matches the stored "Fid" preference.
        eq("${UUID.fromString("$f")}", app.getSharedPreferences("PersistedInstallation", 0).getString("Fid", null))
    }
    @Test fun cElse() {
        // Cleared so the first create installs a new registry.
        VersionRegistry.instance = null
        c.components[ComponentKey.of(LibraryInfo::class.java)] = mutableSetOf(LibraryInfo("a", "1"), LibraryInfo("b", "2"))
        val u = ModeAdapter(64).create(c) as UserAgentBuilder; val r = VersionRegistry.instance
        val v = ModeAdapter(64).create(c) as UserAgentBuilder; r.versions += LibraryInfo("c", "3")
        // Both builders share one registry, so a version added after creation appears in each user
        // agent.
        assertSame(r, VersionRegistry.instance); eq("a/1 b/2 c/3", u.userAgent); eq(u.userAgent, v.userAgent)
    }
    @Test fun extract() {
        eq("${app.applicationInfo.targetSdkVersion}", a0.extract(app))
        // A null applicationInfo yields an empty string instead of the target SDK.
        eq("", a0.extract(object : ContextWrapper(app) { override fun getApplicationInfo() = null }))
    }
    @Test fun execute() = eq(7, a0.execute(h))
    @Test fun isAvailable() = assertFalse(a0.isAvailable())
    /**
     * getService returns the local interface attached to the binder, so no proxy is built.
     */
    @Test fun getService() = assertSame(h, a0.getService(Binder().apply { attachInterface(h, IHealthDataService.DESCRIPTOR) }))
}
