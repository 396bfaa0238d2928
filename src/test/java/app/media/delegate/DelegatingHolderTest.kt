/*
 * Tests DelegatingHolder (H), which wraps a target chosen from an int kind or from the argument's
 * type and forwards calls to it. Each test builds one holder and checks either the target it made
 * or what the forwarded call did to real views, cursors, billing results or content URIs. Content
 * calls go through the provider P, registered lazily under authority t5. It serves three URIs: one
 * with a _size column, one whose size comes only from an opened file, and one whose query returns
 * null.
 */
package app.media.delegate

import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.graphics.RectF
import android.net.Uri
import android.os.*
import android.view.*
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.r0_2
import androidx.appcompat.widget.*
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.*
import androidx.recyclerview.widget.*
import androidx.work.impl.WorkDatabase_Impl
import com.android.billingclient.api.*
import com.getcapacitor.*
import com.google.android.material.behavior.SwipeDismissBehavior
import ee.talteza.capacitor_updater.l0_2
import java.io.*
import java.lang.reflect.*
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider
import kotlin.concurrent.thread
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.util.ReflectionHelpers
import app.media.delegate.DelegatingHolder as H

@RunWith(RobolectricTestRunner::class)
class DelegatingHolderTest {
    val x: Context = RuntimeEnvironment.getApplication()
    val u = Uri.parse("content://t5/a")
    val uf = Uri.parse("content://t5/f")
    val um = Uri.parse("content://t5/m")
    /**
     * Registration happens on first use of r, so tests that never touch content skip it.
     */
    val r: ContentResolver by lazy { Robolectric.setupContentProvider(P::class.java, "t5"); x.contentResolver }

    class P : ContentProvider() {
        override fun onCreate() = true
        /**
         * /m returns no cursor; only /a carries _size "12", and a null projection returns all
         * three columns.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = if (u.path == "/m") null else {
            val d = mapOf("_display_name" to "n", "_size" to "12".takeIf { u.path == "/a" }, "datetaken" to "123")
            (p ?: d.keys.toTypedArray()).let { c -> MatrixCursor(c).apply { addRow(c.map(d::get)) } }
        }
        override fun getType(u: Uri) = "image/png"
        /**
         * Only /f opens a file, whose content is seven bytes long.
         */
        override fun openFile(u: Uri, m: String) = if (u.path == "/f") ParcelFileDescriptor.open(File(context!!.cacheDir, "f").apply { writeText("1234567") }, ParcelFileDescriptor.MODE_READ_ONLY) else null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    class Cb : m.i_2 {
        var n = 0
        override fun c(menu: m.k) { n++ }
        override fun h(menu: m.k, item: MenuItem) = false
    }

    /**
     * Calls the loader on H(r, 0); if it suspended, the result is waited for on c.q for up to nine
     * seconds, otherwise it is returned directly.
     */
    fun ld(f: H.(Rec) -> Any?): Any? = Rec().let { c -> H(r, 0).f(c).let { if (it === COROUTINE_SUSPENDED) c.q.poll(9, TimeUnit.SECONDS) else it } }
    fun fail(v: Any?) = g7.h_2.a(v)
    fun k() = m.k(x)
    /**
     * Overwrites Build.VERSION.SDK_INT through reflection so API-level branches can be reached.
     */
    fun sdk(v: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", v)
    /**
     * One-row cursor already positioned on that row.
     */
    fun cur(vararg p: Pair<String, String>) = MatrixCursor(p.map { it.first }.toTypedArray()).apply { addRow(p.map { it.second }); moveToFirst() }

    @Test fun asyncHandler() {
        for (v in intArrayOf(27, 35)) {
            sdk(v)
            val h = H(14).target as Handler
            assertSame(Looper.getMainLooper(), h.looper)
            // On both SDK levels the target posts to the main looper with asynchronous messages.
            assertTrue(Message.obtain(h).also { h.sendMessage(it) }.isAsynchronous)
        }
    }

    @Test fun lru() {
        val m = H(21).target as MutableMap<Any?, Any?>
        m["a"] = 1; m["b"] = 2; m["a"]
        // Reading "a" moves it behind "b", so the map keeps access order.
        assertEquals(listOf("b", "a"), m.keys.toList())
    }

    @Test fun noTarget() = assertNull(H(22).target)

    @Test fun counter() = assertEquals(0, (H(23).target as AtomicInteger).get())

    @Test fun set() = assertTrue((H(5).target as HashSet<*>).isEmpty())

    @Test fun workDb() {
        val d = WorkDatabase_Impl()
        val h = H(d)
        // Wrapping a WorkDatabase_Impl picks kind 20 and keeps the database itself as target.
        assertEquals(20, h.kind); assertSame(d, h.target)
    }

    @Test fun pool() {
        val f = o8.a_2("t5", true)
        val p = H(f).target as ThreadPoolExecutor
        // The target pool has core size 0, an unbounded maximum, 60 s keep-alive, a
        // SynchronousQueue and the given thread factory.
        assertEquals(listOf(0, Int.MAX_VALUE, 60L, true, f), listOf(p.corePoolSize, p.maximumPoolSize, p.getKeepAliveTime(TimeUnit.SECONDS), p.queue is SynchronousQueue, p.threadFactory))
        // The task runs on a thread from that factory, named "t5".
        assertEquals("t5", p.submit(Callable { Thread.currentThread().name }).get())
        p.shutdown()
    }

    @Test fun keyboard() {
        val v = View(x)
        val h = H(v)
        assertEquals(18, h.kind); assertSame(v, (h.target as q0.y_2).i)
        // At SDK 29 a View gets a different target type than at 35; the level is set back to 35
        // afterwards.
        sdk(29); assertSame(v, (H(v).target as g2.i_2).h); sdk(35)
    }

    @Test fun emoji() {
        val e = EditText(x)
        val h = H(e)
        // An EditText picks kind 11.
        assertEquals(11, h.kind); assertSame(e, (h.target as q2.l_2).a)
    }

    @Test fun contentInfo() {
        val c = ClipData.newPlainText("l", "t")
        val b = Bundle()
        val h = H(c, ContentInfo.SOURCE_APP)
        h.d(u); h.f(1); h.setExtras(b)
        val i = (h.build().a as l0_2).h as ContentInfo
        // Every builder setting reaches the built ContentInfo.
        assertEquals(listOf(c, ContentInfo.SOURCE_APP, u, 1, b), listOf(i.clip, i.source, i.linkUri, i.flags, i.extras))
    }

    @Test fun menuMode() {
        val v = ActionMenuView(x)
        val c = Cb()
        v.B = c; H(v, 2).c(k()); v.B = null; H(v, 2).c(k())
        // c is forwarded only while v.B is set, so the count is 1.
        assertEquals(1, c.n)
    }

    @Test fun itemClick() {
        val t = Toolbar(x)
        val v = ActionMenuView(x)
        val m = k()
        val (a, b, c) = listOf("a", "b", "c").map { m.add(it) }
        val h = H(v, 2)
        // With no G set, h returns false.
        assertFalse(h.h(m, a))
        v.G = g2.i_2(t, 0)
        t.M.b.add(a1_2(object : FragmentManager() { override fun dispatchOptionsItemSelected(i: MenuItem) = i === a }))
        // The fragment manager handles only a, so b still returns false.
        assertFalse(h.h(m, b))
        t.O = l0_2(r0_2(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, _, p -> p[1] === b } as Window.Callback))
        // Once the window callback accepts b, a and b are handled and c is not.
        assertEquals(listOf(true, true, false), listOf(a, b, c).map { h.h(m, it) })
    }

    @Test fun toolbarMenu() {
        val t = Toolbar(x)
        val c = Cb()
        var n = 0
        t.U = c
        t.M.b.add(a1_2(object : FragmentManager() { override fun t(m: Menu) = true.also { n++ } }))
        val h = H(t, 0)
        h.c(k())
        val w = Robolectric.buildActivity(Activity::class.java).setup().get().window.decorView
        t.g.z = ActionMenuPresenter().apply { a = PopupWindow(View(x), 1, 1).apply { showAtLocation(w, 0, 0, 0) } }
        h.c(k())
        // The fragment manager's t ran only on the first call, while its popup was not shown; Cb's
        // c ran on both calls.
        assertEquals(listOf(1, 2), listOf(n, c.n))
    }

    @Test fun toolbarItem() = assertFalse(H(Toolbar(x), 0).h(k(), k().add("a")))

    @Test fun bounds() {
        val rv = RecyclerView(x)
        val lm = n0_2()
        rv.setLayoutManager(lm); rv.setPadding(10, 0, 20, 0); rv.layout(0, 0, 500, 50)
        val v = View(x)
        rv.addView(v, o0_2(1, 1).apply { leftMargin = 4; rightMargin = 4; b.set(8, 0, 8, 0) })
        v.layout(100, 0, 400, 10)
        val h = H(lm, 0)
        assertSame(v, h.l(0))
        // g = left padding 10 and i = 500 − 20 = 480. b(v) = 100 − 8 − 4 = 88 and o(v) = 400 + 8 +
        // 4 = 412, from the layout, decoration and margin.
        assertEquals(listOf(10, 480, 88, 412), listOf(h.g(), h.i(), h.b(v), h.o(v)))
    }

    @Test fun dismiss() {
        val v = View(x)
        v.layout(0, 0, 300, 10)
        val s = SwipeDismissBehavior(View::class.java)
        // The view slides out to left = 300, its width, and fades to alpha 0.
        assertTrue(H(s, 0).a(v)); assertEquals(300, v.left); assertEquals(0f, v.alpha, 0f)
        // With d set to 1, the same call puts left back at 0.
        s.d = 1; H(s, 0).a(v); assertEquals(0, v.left)
        val t = View(x)
        // A behavior built for TextView refuses a plain View and leaves its alpha at 1.
        assertFalse(H(SwipeDismissBehavior(TextView::class.java), 0).a(t)); assertEquals(1f, t.alpha, 0f)
    }

    @Test fun sheetInsets() {
        val d = y4.e_2(x)
        val i = WindowInsetsCompat.Builder().build()
        val h = H(d, 0)
        assertSame(i, h.onApplyWindowInsets(d.o, i))
        val s = d.s
        h.onApplyWindowInsets(d.o, i)
        // Each call returns the insets unchanged and replaces d.s, so d.l.Y holds only the latest
        // one.
        assertEquals(listOf(d.s), d.l.Y); assertNotSame(s, d.s)
    }

    @Test fun fixed() = assertSame(u, H(u, 12).get())

    @Test fun packageName() {
        assertEquals(x.packageName, H(Provider { x }, 0).get())
        val n = object : ContextWrapper(x) { override fun getPackageName(): String? = null }
        // A null package name is refused with a NullPointerException carrying this message.
        assertEquals("Cannot return null from a non-@Nullable @Provides method", assertThrows(NullPointerException::class.java) { H(Provider { n }, 0).get() }.message)
    }

    @Test fun appUpdate() = assertSame(x, (H(H(l0_2(x), 0), 8).zza() as com.google.android.play.core.appupdate.d_2).context)

    @Test fun context() = assertSame(x, H(l0_2(x), 0).zza())

    fun pd(c: Int, q: QueryProductDetailsResult?) = PluginCall(null, null, JSObject()).also {
        // Forwards the billing response through the plugin to a fresh PluginCall so its outcome
        // can be read.
        H(u2.f_2(cc.ixroro.PurchasePlugin(), org.apache.cordova.CallbackContext(it)), 0).onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(c).setDebugMessage("m").build(), q)
    }

    @Test fun products() {
        assertEquals(0, pd(0, QueryProductDetailsResult.create(listOf(), listOf())).result!!.getJSONObject("message").getJSONArray("products").length())
        // Code 0 resolves with an empty product list; code 3 rejects with "(3)" followed by the
        // debug message.
        assertEquals("(3) m", pd(3, null).error!!.getString("message"))
    }

    @Test fun negate() {
        val h = H(k5.i_2().apply { strokeWidth = 4f }, 0)
        val j = k5.j(.5f)
        // A k5.j instance passes through unchanged, while a corner of 10 comes back as 8 with
        // stroke width 4.
        assertSame(j, h.negate(j)); assertEquals(8f, h.negate { 10f }.getCornerSize(RectF()), 0f)
    }

    @Test fun loadMetadata() {
        val m = ld { loadMetadata(u, null, it) } as Map<*, *>
        assertEquals(listOf("n", 12L, 123L, "image/png"), listOf("name", "size", "date", "mimeType").map(m::get))
        // A query returning no cursor fails with e7.o_2.
        assertTrue(fail(ld { loadMetadata(um, null, it) }) is e7.o_2)
    }

    @Test fun loadWithOptions() {
        val m = ld { loadWithOptions(u, e7.a0_2(arrayOf("_display_name")), it) } as Map<*, *>
        // Without the _size and datetaken columns, size and date default to 0.
        assertEquals(listOf("n", 0L, 0L), listOf("name", "size", "date").map(m::get))
        assertTrue(fail(ld { loadWithOptions(um, e7.a0_2.DEFAULT, it) }) is e7.o_2)
    }

    /**
     * _size gives 12; without it the opened file's 7 bytes are used; /m fails with e7.o_2.
     */
    @Test fun loadSize() = assertEquals(listOf(12L, 7L, true), listOf(ld { loadSize(u, it) }, ld { loadSize(uf, it) }, fail(ld { loadSize(um, it) }) is e7.o_2))

    @Test fun loadMimeType() = assertEquals("image/png", ld { loadMimeType(u, it) })

    @Test fun removeChild() {
        val rv = RecyclerView(x)
        val v = View(x)
        rv.addView(v, o0_2(1, 1)); v.startAnimation(AlphaAnimation(0f, 1f))
        val h = H(rv, 0)
        h.removeRecyclerChild(0)
        assertNull(v.animation); assertEquals(0, rv.childCount)
        // After the only child is removed, a second call at index 0 throws NullPointerException.
        assertThrows(NullPointerException::class.java) { h.removeRecyclerChild(0) }
    }

    @Test fun contentSize() {
        val h = H(r, 0)
        // The cursor's _size wins; otherwise /f is measured by opening it (7); /a opens nothing
        // and gives 0.
        assertEquals(listOf(12L, 7L, 0L), listOf(H.getContentSize(h, cur("_size" to "12"), u), H.getContentSize(h, cur(), uf), H.getContentSize(h, cur(), u)))
    }

    @Test fun wrapResult() {
        assertTrue(fail(H.wrapResult(H(22), q2.f_2.g(FileNotFoundException()), u)) is e7.o_2)
        // A wrapped FileNotFoundException becomes e7.o_2, and a plain value passes through.
        assertSame(u, H.wrapResult(H(22), u, u))
    }

    @Test fun findColumn() {
        val c = cur("x" to "1", "date_added" to "5")
        // Returns the index of the first candidate column present, or null when none is.
        assertEquals(1, H.findColumnIndex(c, listOf("datetaken", "date_added"))); assertNull(H.findColumnIndex(c, listOf("datetaken")))
    }

    /**
     * A non-numeric datetaken gives 0 even when date_added exists, and so does a cursor without
     * columns.
     */
    @Test fun dateTaken() = assertEquals(listOf(123L, 0L, 0L), listOf(cur("datetaken" to "123"), cur("datetaken" to "x", "date_added" to "5"), cur()).map { H.getDateTaken(it) })

    @Test fun wrapError() {
        val f = FileNotFoundException()
        val o = H.wrapError(f, u) as e7.o_2
        val s = UnsupportedOperationException()
        val i = IOException()
        // FileNotFoundException becomes e7.o_2 with the URI as message.
        // UnsupportedOperationException becomes e7.s_2, and an IOException is returned unchanged.
        assertEquals(listOf(u.toString(), f, s, i), listOf(o.message, o.cause, (H.wrapError(s, u) as e7.s_2).cause, H.wrapError(i, u)))
    }

    @Test fun instance() {
        val h = H(22)
        thread { H.instance = h }.join()
        // A value set on another thread is seen after join.
        assertSame(h, H.instance)
    }
}
