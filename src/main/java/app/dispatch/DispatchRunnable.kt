/*
 * Packs a numeric kind and two untyped operands into one Runnable, so that many unrelated
 * callbacks can be posted to threads or executors as instances of a single class. Both
 * constructors only store the three values. run() casts subject and argument to the types its
 * branch expects, then either forwards them to another class or does the work inline. The longer
 * inline branches copy bundle files into a cache folder, cancel a version's queued work and wait
 * for it to clear, and build a three-line date-format error. Any kind not listed from 0 to 28
 * falls to cancelling work by UUID.
 */
package app.dispatch

import android.app.AlertDialog
import android.app.Dialog
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode

import androidx.health.platform.client.impl.ipc.internal.DefaultExecutionTracker
import androidx.work.impl.model.WorkGenerationalId

import app.rentevex.mobile.R
import app.rentevex.mobile.SleepCapturePlugin

import activity.BackDispatcher
import activity.HostActivity
import activity.LifecycleBinding

import com.capacitorjs.plugins.filesystem.LegacyFilesystemImplementation
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.cordova.MockCordovaWebViewImpl
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.datepicker.i0_2
import com.google.firebase.messaging.q_2

import completion.ResultCompleter

import concurrency.TrackedFuture

import constraints.ConstraintController

import constrainttracking.ConstraintTracker

import coordination.Coordinator

import ee.talteza.capacitor_updater.CapacitorUpdaterPlugin
import ee.talteza.capacitor_updater.j0_2
import ee.talteza.capacitor_updater.k0
import ee.talteza.capacitor_updater.l0_2
import ee.talteza.capacitor_updater.w1_2
import ee.talteza.capacitor_updater.x0_2
import ee.talteza.capacitor_updater.y0_2

import events.Event

import executors.OrderedExecutor

import fonts.TypefaceCallback

import futures.ResultFuture

import scheduling.WorkStopper

import splash.ExitAnimationListener
import splash.SplashViewProvider

import tasks.TaskSource

import work.WorkStatus

import workimpl.CompletionListener
import workimpl.WorkController
import workimpl.WorkProcessor
import workimpl.WorkToken

import workutils.WorkCancellation

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable

import org.apache.cordova.NativeToJsMessageQueue
import org.json.JSONObject

// Runs one of several small callbacks, chosen by dispatchKind.
class DispatchRunnable : Runnable {
  /**
   * Selects the branch in run(). Any value outside 0 to 28 reaches the else branch, which requires
   * subject to be a WorkController and argument a UUID.
   */
  val dispatchKind: Int
  /**
   * subject and argument have no fixed type. A mismatch with what the chosen branch casts to fails
   * with ClassCastException only when run() executes, not when the object is constructed.
   */
  val subject: Any?
  val argument: Any?

  constructor(r: Runnable, e: OrderedExecutor) {
    // Fixes the kind at 28. That branch runs r and then calls e.runNext() in a finally, so runNext
    // happens even when r throws.
    this.dispatchKind = 28
    this.subject = e
    this.argument = r
  }

  /**
   * Nothing is checked here. Only callers keep each kind paired with the operand types its branch
   * casts to.
   */
  constructor(dispatchKind: Int, subject: Any?, argument: Any?) {
    this.dispatchKind = dispatchKind
    this.subject = subject
    this.argument = argument
  }

  /**
   * Covers the generic casts to Set<String> in kind 17 and Array<AlertDialog?> in kind 18, which
   * cannot be checked at run time.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
        when (this.dispatchKind) {
            // Applies the priority and, when one is present, the StrictMode thread policy to the
            // current thread before r runs. Nothing restores them afterwards, so they stay on this
            // thread for whatever it runs next.
            0 -> {
                val settings = subject as ThreadSettings
                val r = argument as Runnable
                Process.setThreadPriority(settings.priority)
                val policy = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                r.run()
            }
            // Any Exception from task.call(), and any from setResult itself, is passed to
            // setFailure instead of propagating. Throwables that are not Exceptions still escape
            // run().
            1 -> {
                val task = subject as Callable<*>
                val completer = (argument as ResultCompleter).future as ResultFuture
                try {
                    completer.setResult(task.call())
                } catch (e: Exception) {
                    completer.setFailure(e)
                }
            }
            // The finally calls parent.runNext() even when r throws, so the parent is told to move
            // on in every case. Kind 28 repeats this logic.
            2 -> {
                val parent = subject as OrderedExecutor
                val r = argument as Runnable
                try {
                    r.run()
                } finally {
                    parent.runNext()
                }
            }
            // Kinds 3 to 9 only cast both operands and forward them to static helpers. The cast
            // types are the whole contract with whoever builds these runnables.
            3 -> DefaultExecutionTracker.a(subject as DefaultExecutionTracker, argument as TrackedFuture)
            4 -> SleepCapturePlugin.awaitCaptureStart(subject as SleepCapturePlugin, argument as PluginCall)
            5 -> SleepCapturePlugin.resolveWithState(subject as PluginCall, argument as JSONObject)
            6 -> SleepCapturePlugin.rejectCaptureFailure(subject as PluginCall, argument as String?)
            7 -> LegacyFilesystemImplementation.b(subject as LegacyFilesystemImplementation.FilesystemDownloadCallback,
                argument as JSObject)
            8 -> LegacyFilesystemImplementation.a(subject as LegacyFilesystemImplementation.FilesystemDownloadCallback,
                argument as Exception)
            9 -> {
                val bridgeMode = subject as MockCordovaWebViewImpl.CapacitorEvalBridgeMode
                val msgQueue = argument as NativeToJsMessageQueue
                MockCordovaWebViewImpl.CapacitorEvalBridgeMode.a(bridgeMode, msgQueue)
            }
            // Builds a three-line error on holder.g: the invalid-format text, the "use" text with
            // dateString filled in, and an example made by formatting the millis from i0_2.f()
            // with holder.i. Spaces in both inserted values become U+00A0 non-breaking spaces, so
            // a pattern such as "MM dd yyyy" is not wrapped across lines. holder.a() is called
            // after the error is set.
            10 -> {
                val holder = subject as com.google.android.material.datepicker.i_2
                val dateString = argument as String
                val layout = holder.g
                val format = holder.i
                val context = layout.context
                val invalidText = context.getString(R.string.date_invalid_format)
                val useText = String.format(context.getString(R.string.date_invalid_format_use), dateString.replace(' ', '\u00A0'))
                val exampleFormat = context.getString(R.string.date_invalid_format_example)
                val today = format.format(Date(i0_2.f().timeInMillis)).replace(' ', '\u00A0')
                layout.error = invalidText + "\n" + useText + "\n" + String.format(exampleFormat, today)
                holder.a()
            }
            // Mirrors kind 1, with one difference: a result goes to listener.setResult, but an
            // Exception goes to listener.task.setFailure.
            11 -> {
                val task = subject as q_2
                val listener = argument as TaskSource
                try {
                    listener.setResult(task.b())
                } catch (e: Exception) {
                    listener.task.setFailure(e)
                }
            }
            // Adds a LifecycleBinding built with 0, the back dispatcher and the activity to the
            // activity's lifecycle through lifecycle.a.
            12 -> {
                val activity = subject as HostActivity
                val dispatcher = argument as BackDispatcher
                activity.lifecycle.a(LifecycleBinding(0, dispatcher, activity))
            }
            13 -> {
                val coordinator = subject as Coordinator
                val event = argument as Event
                coordinator.handle(event)
            }
            14 -> CapacitorUpdaterPlugin.v(subject as Number, argument as Runnable)
            15 -> {
                val plugin = subject as CapacitorUpdaterPlugin
                val url = argument as URL
                CapacitorUpdaterPlugin.J(plugin, url)
            }
            16 -> {
                val updater = subject as j0_2
                val bundleId = argument as String
                val logger = updater.a
                // updater.i supplies both cacheDir and filesDir below, so the branch stops here
                // when it is null.
                if (updater.i == null) {
                    logger.a("Skip delta cache population: activity is null")
                } else {
                    val bundleDir = updater.A(bundleId)
                    if (!bundleDir.exists()) {
                        logger.a("Skip delta cache population: bundle dir missing")
                    } else {
                        val cacheDir = File(updater.i.cacheDir, "capgo_downloads")
                        if (cacheDir.exists() && !cacheDir.isDirectory) {
                            logger.a("Skip delta cache population: cache dir is not a directory")
                        } else if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                            logger.a("Skip delta cache population: failed to create cache dir")
                        } else {
                            val publicDir = File(updater.i.filesDir, "public")
                            val files = ArrayList<File>()
                            updater.k(bundleDir, files)
                            // The +1 drops the separator after the bundle path. For example,
                            // bundle /d/b and file /d/b/js/app.js give the relative path
                            // js/app.js, which is then looked up under public/.
                            val prefixLength = bundleDir.absolutePath.length + 1
                            for (file in files) {
                                val hash = k0.b(file)
                                if (hash.isEmpty()) {
                                    continue
                                }
                                val relativePath = file.absolutePath.substring(prefixLength)
                                val publicFile = File(publicDir, relativePath)
                                // Unchanged files already in the public dir are not cached again.
                                if (publicFile.exists() && hash.equals(k0.b(publicFile), ignoreCase = true)) {
                                    continue
                                }
                                // Two files with the same k0.b value and file name share one cache
                                // entry, so only the first one found is copied.
                                val cachedFile = File(cacheDir, hash + "_" + file.name)
                                if (cachedFile.exists()) {
                                    continue
                                }
                                try {
                                    j0_2.l(file, cachedFile)
                                } catch (e: IOException) {
                                    logger.a("Delta cache copy failed: " + file.path)
                                }
                            }
                        }
                    }
                }
            }
            // Kind 17 is skipped entirely if the thread is already interrupted. Otherwise it
            // collects every tag on the version's work except the fixed download tag and
            // versionTag itself, cancels by versionTag, passes each collected tag to l0_2.x().q,
            // and then waits.
            17 -> {
                val context = subject as Context
                val versionTag = argument as String
                if (!Thread.currentThread().isInterrupted) {
                    val workController = WorkController.getInstance(context)
                    val otherTags = HashSet<String>()
                    try {
                        // future.get() blocks the calling thread until the query finishes, so this
                        // kind must not run on a thread that cannot block.
                        val iterator = (workController.infosForTag(versionTag).future.get() as List<*>).iterator()
                        while (iterator.hasNext()) {
                            for (tag in (iterator.next() as WorkStatus).tags as Set<String>) {
                                if ("capacitor_updater_download" != tag && versionTag != tag) {
                                    otherTags.add(tag)
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored before throwing, so callers can still see
                        // the interruption. Other errors here are only logged, and the cancel goes
                        // ahead with whatever tags were gathered.
                        Thread.currentThread().interrupt()
                        throw IllegalStateException("Interrupted while collecting manifest ids before version cancel", e)
                    } catch (e: Exception) {
                        val logger = y0_2.a
                        ErrorLogger.logWithPrefix(e, StringBuilder("Error collecting manifest ids before version cancel: "), logger)
                    }
                    workController.cancelByTag(versionTag)
                    for (tag in otherTags) {
                        l0_2.x().q(tag)
                    }
                    // Polls up to 100 times, 100 ms apart, until no download for the tag is left.
                    var attempts = 0
                    // At 100 ms per attempt, the wait lasts roughly 10 s before the timeout
                    // exception. The early return, once no listed work matches x0_2(1), is the
                    // only exit that does not throw.
                    while (attempts < 100) {
                        if (Thread.currentThread().isInterrupted) {
                            throw IllegalStateException("Interrupted while waiting for version download cancel")
                        }
                        try {
                            if (!(workController.infosForTag(versionTag).future.get() as List<*>).stream().anyMatch(x0_2(1))) {
                                return
                            }
                            Thread.sleep(100L)
                            attempts++
                        } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            throw IllegalStateException("Interrupted while waiting for download cancel", e)
                        } catch (e: Exception) {
                            // Any other error, including a failed cast of the query result, ends
                            // the wait at once instead of retrying.
                            throw IllegalStateException("Error waiting for download cancel: " + e.message, e)
                        }
                    }
                    throw IllegalStateException("Timed out waiting for version download cancel: " + versionTag)
                }
            }
            // The dialog is read from slot 0 of the array. While that slot is null, the branch
            // does nothing: nothing is logged and menu.e is left as it was.
            18 -> {
                val menu = subject as w1_2
                val dialogs = argument as Array<AlertDialog?>
                val dialog: Dialog? = dialogs[0]
                if (dialog != null) {
                    menu.f.c("Shake menu cancelled")
                    dialog.dismiss()
                    menu.e = false
                }
            }
            // Unlike kind 18, this kind dismisses without a null check, does not call menu.f.c,
            // and always sets menu.e to false.
            19 -> {
                val menu = subject as w1_2
                (argument as AlertDialog).dismiss()
                menu.e = false
            }
            // Kotlin string concatenation turns a null message into the text "null", so the call
            // still receives a string.
            20 -> {
                val menu = subject as w1_2
                val error: Throwable = argument as Exception
                menu.g("Error switching preview: " + error.message)
            }
            // The version text is inserted as is. For example, "1.2.0" gives "Downloading update
            // 1.2.0...".
            21 -> (subject as AlertDialog).setMessage("Downloading update " + (argument as String) + "...")
            22 -> {
                val loader = subject as TypefaceCallback
                val type = argument as Typeface
                loader.deliverTypeface(type)
            }
            // Holds manager.lock for the whole loop, so code that changes listeners under the same
            // lock cannot do so mid-loop. The size is read once, and each listener receives
            // onComplete(workId, false).
            23 -> {
                val manager = subject as WorkProcessor
                val workId = argument as WorkGenerationalId
                synchronized(manager.lock) {
                    val listeners = manager.listeners
                    val size = listeners.size
                    var index = 0
                    while (index < size) {
                        val listener = listeners[index]
                        index++
                        (listener as CompletionListener).onComplete(workId, false)
                    }
                }
            }
            // Passing false to jobFinished tells JobScheduler that the job does not need
            // rescheduling.
            24 -> {
                val service: JobService = subject as JobInfoSchedulerService
                val params = argument as JobParameters
                // Reading the static field initializes the service class.
                JobInfoSchedulerService.g
                service.jobFinished(params, false)
            }
            25 -> {
                // Forwards the token to the launcher's stopWork together with the fixed value 3.
                val stopper = subject as WorkStopper
                val token = argument as WorkToken
                stopper.launcher.stopWork(token, 3)
            }
            // The splash view is brought to the front before the listener is told of the exit, so
            // whatever the listener draws starts with the splash on top.
            26 -> {
                val provider = subject as SplashViewProvider
                val listener = argument as ExitAnimationListener
                provider.impl.splashView().bringToFront()
                listener.onSplashScreenExit(provider)
            }
            // Each controller is cast and notified in list order. tracker.currentState is read
            // anew for each controller.
            27 -> {
                val controllers = subject as List<*>
                val tracker = argument as ConstraintTracker
                for (controller in controllers) {
                    (controller as ConstraintController).onConstraintChanged(tracker.currentState)
                }
            }
            // This is the branch the (Runnable, OrderedExecutor) constructor selects. It behaves
            // the same as kind 2.
            28 -> {
                val executor = subject as OrderedExecutor
                val r = argument as Runnable
                try {
                    r.run()
                } finally {
                    executor.runNext()
                }
            }
            else -> WorkCancellation.cancelById(subject as WorkController, (argument as UUID).toString())
        }
    }
}
