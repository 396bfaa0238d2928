/*
 * Adapts one holder object to many unrelated callback and factory interfaces: each constructor
 * fixes an integer kind and a target object, and every method casts target to the type its role
 * needs, branching on kind where one interface serves several roles. A method called on a holder
 * whose target has a different type fails with ClassCastException, so the constructor used decides
 * which methods are usable. The load methods are hand-written suspend state machines that pass a
 * block together with Dispatchers.IO to y_2.s and return field g of the h_2 result. Companion
 * helpers read size and date columns from a Cursor and map file errors for a Uri.
 */
package app.media.delegate

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.r0_2
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.a1_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n0_2
import androidx.recyclerview.widget.n1_2
import androidx.work.impl.WorkDatabase

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

import d8.y_2

import e7.a0_2
import e7.s_2

import ee.talteza.capacitor_updater.l0_2

import g7.h_2

import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Provider

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.Dispatchers

import m.i_2
import m.k

import q2.f_2
import q2.l_2

import r0.n_2

import y4.e_2

class DelegatingHolder : i_2, n1_2, q5.c_2, Factory<Any?>, q0.c_2, ProductDetailsResponseListener, n_2, OnApplyWindowInsetsListener {
    /**
     * Role code set once by a constructor; get, c, h and zza branch on it, while most other
     * methods ignore it and depend only on target's type.
     */
    @JvmField
    val kind: Int

    /**
     * The object each method casts and works on; its type must match whichever methods are called,
     * or the cast throws.
     */
    @JvmField
    var target: Any? = null

    /**
     * General form: the caller supplies both the target and the kind, so keeping them consistent
     * is the caller's job.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 20
        target = workDatabase
    }

    /**
     * Builds its own target from the kind: 14 a main-looper Handler, 21 an access-ordered map, 23
     * a counter at zero, 22 nothing (target stays null), and any other value an empty HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                val looper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the handler comes from the helper call; older releases reach the
                // hidden Handler(Looper, Callback, boolean) constructor by reflection and pass
                // true for the flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = androidx.core.widget.i_2.a(looper)
                } else {
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                        ).newInstance(looper, null, java.lang.Boolean.TRUE)
                    } catch (e: IllegalAccessException) {
                        // Reflection failed before the constructor ran, so the code logs it and
                        // falls back to a plain Handler on the same looper.
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            e
                        )
                        Handler(looper)
                    } catch (e: InstantiationException) {
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            e
                        )
                        Handler(looper)
                    } catch (e: NoSuchMethodException) {
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            e
                        )
                        Handler(looper)
                    } catch (e: InvocationTargetException) {
                        // The constructor itself threw; its cause is rethrown unwrapped when it is
                        // a RuntimeException or Error, and otherwise wrapped in a new
                        // RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                target = handler
            }

            21 -> {
                // The third argument true makes iteration follow access order: after get(a) on
                // entries a, b, iteration gives b, then a.
                target = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            }

            22 -> {
            }

            23 -> {
                target = AtomicInteger(0)
            }

            else -> {
                target = HashSet<Any?>()
            }
        }
    }

    constructor(view: View) {
        kind = 18
        // From API 30 the controller is a q0.y_2 that also keeps the view in its field i; earlier
        // releases use g2.i_2 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = q0.y_2(view, 18)
            controller.i = view
            target = controller
        } else {
            target = g2.i_2(view, 18)
        }
    }

    constructor(delegate: EditText) {
        kind = 11
        target = l_2(delegate)
    }

    constructor(threadFactory: o8.a_2) {
        kind = 19
        // Core size 0 and a SynchronousQueue mean no task is queued: each submission goes to an
        // idle thread or to a new one made by threadFactory, the thread count has no practical
        // limit, and idle threads end after 60 seconds.
        target = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory
        )
    }

    constructor(clip: ClipData, source: Int) {
        kind = 17
        target = androidx.health.connect.client.impl.platform.aggregate.d_2.l(clip, source)
    }

    /**
     * Acts only when the behavior's v accepts the view; otherwise it returns false and leaves the
     * view untouched.
     */
    override fun a(view: View): Boolean {
        val swipeDismissBehavior = target as SwipeDismissBehavior<*>
        if (swipeDismissBehavior.v(view)) {
            // Direction 0 under RTL, or direction 1 under LTR, moves the view left by its width;
            // any other case moves it right. For width 300 that is -300 or +300, and alpha 0 hides
            // the view.
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = swipeDismissBehavior.d
            val offset =
                if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun b(view: View): Int {
        // Left edge less the item's decoration inset and left margin: left 100, inset 8, margin 4
        // gives 88.
        val layoutParams = view.layoutParams as androidx.recyclerview.widget.o0_2
        return view.left - layoutParams.b.left -
            layoutParams.leftMargin
    }

    override fun build(): q0.f_2 {
        // Needs target to be a ContentInfo.Builder; the built ContentInfo is wrapped in l0_2 and
        // then in q0.f_2.
        return q0.f_2(l0_2((target as ContentInfo.Builder).build()))
    }

    override fun c(menu: k) {
        // Kind 2 forwards the menu to the ActionMenuView's B callback if one is set; every other
        // kind treats target as a Toolbar.
        when (kind) {
            2 -> {
                val callback = (target as ActionMenuView).B
                callback?.c(menu)
            }

            else -> {
                val mToolbar = target as Toolbar
                val navigationIcon = mToolbar.g.z

                // The entries of M.b get t(menu) only when g.z is null or its j() is false; the
                // overflow callback U is told in both cases.
                if (navigationIcon == null || !navigationIcon.j()) {
                    for (provider in mToolbar.M.b) {
                        (provider as a1_2).a.t(menu)
                    }
                }
                val overflowMenuButton = mToolbar.U
                overflowMenuButton?.c(menu)
            }
        }
    }

    /**
     * d, f and setExtras each pass the ContentInfo.Builder target and one value to a d_2 helper,
     * so they need the same target type as build.
     */
    override fun d(uri: Uri) {
        androidx.health.connect.client.impl.platform.aggregate.d_2.u(
            target as ContentInfo.Builder,
            uri
        )
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Swaps the dialog's inset callback each time insets arrive, so the behavior's Y list
        // never holds an outdated one.
        val dialog = target as e_2
        val previousCallback = dialog.s
        if (previousCallback != null) {
            // Removing the old callback first keeps Y from gaining a new entry on every inset
            // change.
            dialog.l.Y.remove(previousCallback)
        }
        val insetsCallback = y4.d_2(dialog.o, insets)
        dialog.s = insetsCallback
        insetsCallback.b(dialog.window)
        val mBottomSheetBehavior: BottomSheetBehavior<*> = dialog.l
        val bottomSheetCallback = dialog.s
        val callbacks = mBottomSheetBehavior.Y
        // Adds only when absent, so a callback already in the list is not registered twice.
        if (!callbacks.contains(bottomSheetCallback)) {
            callbacks.add(bottomSheetCallback)
        }
        // The insets go back unchanged, so this listener consumes none of them.
        return insets
    }

    override fun f(source: Int) {
        androidx.health.connect.client.impl.platform.aggregate.d_2.t(
            target as ContentInfo.Builder,
            source
        )
    }

    override fun g(): Int {
        return (target as n0_2).E()
    }

    override fun get(): Any? {
        when (kind) {
            // Kind 12 returns target itself; every other kind resolves target as a Provider of a
            // Context and returns its package name.
            12 -> {
                return target
            }

            else -> {
                // A null package name becomes a NullPointerException with the provider-contract
                // message rather than a null return.
                return ((target as Provider<*>).get() as Context).packageName
                    ?: throw NullPointerException(
                        "Cannot return null from a non-@Nullable @Provides method"
                    )
            }
        }
    }

    override fun h(menu: k, item: MenuItem): Boolean {
        when (kind) {
            // Only kind 2 handles clicks, and only when the ActionMenuView has a G listener; every
            // other kind returns false.
            2 -> {
                val itemClickListener = (target as ActionMenuView).G
                var selected = false
                if (itemClickListener != null) {
                    val toolbar = (itemClickListener as g2.i_2).h as Toolbar
                    val handled: Boolean
                    // The toolbar's M gets the first chance at the item; the O helper's
                    // onMenuItemSelected with feature id 0 runs only when M declines.
                    if (toolbar.M.a(item)) {
                        handled = true
                    } else {
                        val menuHelper = toolbar.O
                        handled = if (menuHelper != null) {
                            ((menuHelper as l0_2).h as r0_2).b.onMenuItemSelected(0, item)
                        } else {
                            false
                        }
                    }
                    if (handled) {
                        selected = true
                    }
                }
                return selected
            }

            else -> return false
        }
    }

    override fun i(): Int {
        val layoutManager = target as n0_2
        // Subtracts F() from the layout manager's n field.
        return layoutManager.n - layoutManager.F()
    }

    override fun l(index: Int): View? {
        return (target as n0_2).u(index)
    }

    fun negate(start: k5.d_2): k5.d_2 {
        // A start that is already a k5.j comes back as is; any other is paired in a k5.b_2 with
        // the negated value of target's i().
        return if (start is k5.j) {
            start
        } else {
            k5.b_2(-(target as k5.i_2).i(), start)
        }
    }

    fun loadMetadata(uri: Uri, projection: String?, continuation: n7.c_2): Any? {
        // Reuse the caller's frame when it is being resumed, otherwise start a new one.
        val frame = if (continuation is c7.a_2 && (continuation.i and Int.MIN_VALUE) != 0) {
            continuation.i -= Int.MIN_VALUE
            continuation
        } else {
            c7.a_2(this, continuation)
        }
        var result = frame.g
        val suspended = COROUTINE_SUSPENDED
        // Label 0 is the first entry: it sets label 1 before handing the block to y_2.s, so a
        // later resume takes branch 1, checks the stored result with f_2.x and falls through to
        // the return.
        when (frame.i) {
            0 -> {
                f_2.x(result)
                val block = c7.b_2(this, uri, projection, null, 0)
                frame.i = 1
                result = y_2.s(Dispatchers.IO, block, frame)
                // If y_2.s suspended, the marker is returned and the result arrives later through
                // the frame.
                if (result === suspended) {
                    return suspended
                }
            }

            1 -> f_2.x(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return (result as h_2).g
    }

    override fun o(view: View): Int {
        val layoutParams = view.layoutParams as androidx.recyclerview.widget.o0_2
        // Right edge plus the item's decoration inset and right margin: right 400, inset 8, margin
        // 4 gives 412.
        return view.right + (view.layoutParams as androidx.recyclerview.widget.o0_2).b.right +
            layoutParams.rightMargin
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult?
    ) {
        // A null result object is forwarded as a null product list together with the billing
        // result.
        val productDetailsList = productDetailsResult?.productDetailsList
        (target as u2.f_2).a(billingResult, productDetailsList)
    }

    fun loadSize(uri: Uri, continuation: n7.c_2): Any? {
        // Same resume scheme as loadMetadata, with its own frame type c7.c_2; the block is c7.d_2
        // built with mode 0.
        val frame = if (continuation is c7.c_2 && (continuation.i and Int.MIN_VALUE) != 0) {
            continuation.i -= Int.MIN_VALUE
            continuation
        } else {
            c7.c_2(this, continuation)
        }
        var result = frame.g
        val suspended = COROUTINE_SUSPENDED
        when (frame.i) {
            0 -> {
                f_2.x(result)
                val block = c7.d_2(this, uri, null, 0)
                frame.i = 1
                result = y_2.s(Dispatchers.IO, block, frame)
                if (result === suspended) {
                    return suspended
                }
            }

            1 -> f_2.x(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return (result as h_2).g
    }

    fun loadMimeType(uri: Uri, continuation: n7.c_2): Any? {
        // Same resume scheme with frame type c7.e_2; it reuses c7.d_2 but with mode 1.
        val frame = if (continuation is c7.e_2 && (continuation.i and Int.MIN_VALUE) != 0) {
            continuation.i -= Int.MIN_VALUE
            continuation
        } else {
            c7.e_2(this, continuation)
        }
        var result = frame.g
        val suspended = COROUTINE_SUSPENDED
        when (frame.i) {
            0 -> {
                f_2.x(result)
                val block = c7.d_2(this, uri, null, 1)
                frame.i = 1
                result = y_2.s(Dispatchers.IO, block, frame)
                if (result === suspended) {
                    return suspended
                }
            }

            1 -> f_2.x(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return (result as h_2).g
    }

    override fun setExtras(extras: Bundle?) {
        androidx.health.connect.client.impl.platform.aggregate.d_2.v(
            target as ContentInfo.Builder,
            extras
        )
    }

    fun loadWithOptions(uri: Uri, options: a0_2, continuation: n7.c_2): Any? {
        // Same resume scheme with frame type c7.f_2; it reuses c7.b_2 with mode 1 and passes
        // options in place of a projection.
        val frame = if (continuation is c7.f_2 && (continuation.i and Int.MIN_VALUE) != 0) {
            continuation.i -= Int.MIN_VALUE
            continuation
        } else {
            c7.f_2(this, continuation)
        }
        var result = frame.g
        val suspended = COROUTINE_SUSPENDED
        when (frame.i) {
            0 -> {
                f_2.x(result)
                val block = c7.b_2(this, uri, options, null, 1)
                frame.i = 1
                result = y_2.s(Dispatchers.IO, block, frame)
                if (result === suspended) {
                    return suspended
                }
            }

            1 -> f_2.x(result)

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return (result as h_2).g
    }

    fun removeRecyclerChild(index: Int) {
        val recyclerView = target as RecyclerView
        val childAt = recyclerView.getChildAt(index)
        // When a child exists at the index, RecyclerView.I is run on it and its animation cleared
        // before it is removed.
        if (childAt != null) {
            RecyclerView.I(childAt)
            childAt.clearAnimation()
        }
        recyclerView.removeViewAt(index)
    }

    override fun zza(): Any {
        when (kind) {
            // Kind 8 unwraps two levels, a nested holder whose target is an l0_2 holding the
            // Context, and builds a d_2 from it; other kinds read the Context straight from an
            // l0_2 target.
            8 -> {
                val delegatingHolder = target as DelegatingHolder
                val context = (delegatingHolder.target as l0_2).h as Context
                return com.google.android.play.core.appupdate.d_2(context)
            }

            else -> {
                return (target as l0_2).h as Context
            }
        }
    }

    companion object {
        /**
         * Volatile, so a holder stored by one thread is visible to reads on other threads.
         */
        @JvmField
        @Volatile
        var instance: DelegatingHolder? = null

        // Reads the size column, falling back to the length of the opened file descriptor.
        @JvmStatic
        @Throws(IOException::class)
        fun getContentSize(holder: DelegatingHolder, cursor: Cursor, uri: Uri): Long {
            // A missing _size column, or a value that toLongOrNull turns into null, falls through
            // to opening the file.
            val columnIndex = cursor.getColumnIndex("_size")
            // Example: "2048" gives 2048, while null or "abc" gives null and leads to opening the
            // file.
            val size: Long? = if (columnIndex >= 0) {
                cursor.getString(columnIndex)?.toLongOrNull()
            } else {
                null
            }
            if (size != null) {
                return size
            }
            // A null descriptor gives 0; use closes the descriptor after reading its length, which
            // can be the library's unknown-length value of -1.
            val descriptor = (holder.target as ContentResolver).openAssetFileDescriptor(uri, "r")
            return descriptor?.use { it.length } ?: 0L
        }

        @JvmStatic
        fun wrapResult(holder: DelegatingHolder, value: Any?, uri: Uri): Any? {
            // h_2.a pulls an error out of value; when one is present it is mapped by wrapError and
            // handed to f_2.g, and otherwise value is returned unchanged.
            val error = h_2.a(value)
            if (error != null) {
                return f_2.g(wrapError(error, uri))
            }
            return value
        }

        @JvmStatic
        fun findColumnIndex(cursor: Cursor, names: List<String>): Int? {
            // Names are tried in list order and the first column present wins; an empty list or no
            // match gives null.
            for (name in names) {
                val columnIndex = cursor.getColumnIndex(name)
                if (columnIndex >= 0) {
                    return columnIndex
                }
            }
            return null
        }

        @JvmStatic
        fun getDateTaken(cursor: Cursor): Long {
            // Only the first column found is read: if datetaken exists but holds null or
            // non-numeric text, the result is 0 even when date_added has a value.
            val columnIndex = findColumnIndex(cursor, listOf("datetaken", "date_added"))
            if (columnIndex != null) {
                val date = cursor.getString(columnIndex)?.toLongOrNull()
                if (date != null) {
                    return date
                }
            }
            return 0L
        }

        @JvmStatic
        fun wrapError(error: Throwable, uri: Uri): Throwable {
            // A missing file becomes an e7.o_2 carrying the Uri text, an
            // UnsupportedOperationException becomes an s_2, and every other error passes through
            // unchanged.
            if (error is FileNotFoundException) {
                val location = uri.toString()
                return e7.o_2(location, error)
            }
            if (error is UnsupportedOperationException) {
                return s_2(error)
            }
            return error
        }
    }
}
