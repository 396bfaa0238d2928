/*
 * Gathers many small single-method implementations into one class, with an integer mode fixed at
 * construction deciding what each switching method returns. notifyOutcome, apply, then and create
 * each switch on mode, while extract, execute, isAvailable and getService ignore it. apply
 * serializes a report event to bytes, reads transport contexts from SQLite, or maps stored work
 * rows to status objects. then either returns a constant or unwraps a finished task into a
 * registration id. Callers must pair each mode with the method that handles it, because a mode a
 * method does not list falls to that method's else branch.
 */
package app.dispatch

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Base64
import android.util.Log

import androidx.health.platform.client.impl.ipc.Client
import androidx.health.platform.client.impl.ipc.RemoteOperation
import androidx.health.platform.client.service.IHealthDataService

import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.a0_2
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.s_2

import components.ComponentKey
import components.InstanceFactory

import listeners.ListenerNotification
import listeners.OutcomeListener
import listeners.OutcomeSource

import mapping.MappingFunction

import model.RunTimeCalculator
import model.WorkRecord
import model.WorkRecordDefaults

import preconditions.Checks

import priorities.PriorityCodes

import reporting.ReportEvent

import splash.ScreenCondition

import storage.DatabaseFunction

import tasks.TaskContinuation
import tasks.TaskExecutionException
import tasks.TaskRecord

import transform.PayloadTransformer

import transport.ContextFactory

import versions.LibraryInfo
import versions.UserAgentBuilder
import versions.VersionReader
import versions.VersionRegistry

import work.Periodicity
import work.WorkData
import work.WorkStatus

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledExecutorService

// Implements several callback interfaces; the behaviour is chosen by mode.
class ModeAdapter : InstanceFactory, Client.ServiceGetter<Any>, RemoteOperation<Any, Any>, ListenerNotification, a0_2,
    TaskContinuation, PayloadTransformer, DatabaseFunction, ScreenCondition, MappingFunction, VersionReader {
  /**
   * Mode is never validated. For example, mode 5 passed to notifyOutcome calls onResumed, because
   * 5 is not among that method's listed cases.
   */
  val mode: Int

  constructor(mode: Int) {
    this.mode = mode
  }

  /**
   * The owner argument is not stored. This constructor only fixes mode 19, which no method lists,
   * so every switching method takes its else branch.
   */
  constructor(owner: androidx.appcompat.widget.y_2) {
    this.mode = 19
  }

  /**
   * flag is never read. Mode 9 and the else case call listener methods that take no source.
   */
  override fun notifyOutcome(listener: OutcomeListener, source: OutcomeSource, flag: Boolean) {
        when (this.mode) {
            6 -> listener.onStarted(source)
            7 -> listener.onEnded(source)
            8 -> listener.onCancelled(source)
            9 -> listener.onPaused()
            else -> listener.onResumed()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        when (this.mode) {
            // Each call writes into a fresh in-memory stream and returns its bytes.
            20 -> {
                val input = o as ReportEvent
                val encoder = s_2.a
                val byteArrayOutputStream = ByteArrayOutputStream()
                try {
                    encoder.encode(input, byteArrayOutputStream)
                } catch (e: IOException) {
                    // Encoding errors are ignored; whatever was written is returned.
                }
                return byteArrayOutputStream.toByteArray()
            }
            21 -> {
                val db = o as SQLiteDatabase
                // The join with events means only contexts that have at least one event are
                // returned, and DISTINCT returns each only once. Column 0 (_id) is selected but
                // never read.
                val cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>())
                try {
                    val arrayList = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = ContextFactory.newBuilder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityCodes.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text. A null column yields null extras
                        // rather than an empty array.
                        builder.extras = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                        arrayList.add(builder.build())
                    }
                    return arrayList
                } finally {
                    // Runs on both the normal return and any exception, so the cursor is closed in
                    // either case.
                    cursor.close()
                }
            }
            else -> {
                // A null list maps to null, not to an empty list. Otherwise each row becomes one
                // WorkStatus, in order. Only the first progress entry is used, and empty progress
                // gives WorkData.empty. A zero intervalDuration makes Periodicity null.
                val list = o as List<WorkRecord>?
                return list?.let { list ->
                    list.map { modelRow ->
                        val progress = modelRow.progress
                        WorkStatus(
                            UUID.fromString(modelRow.id),
                            modelRow.state,
                            HashSet(modelRow.tags),
                            modelRow.output,
                            if (progress.isNotEmpty()) progress[0] as WorkData else WorkData.empty,
                            modelRow.runAttemptCount,
                            modelRow.generation,
                            modelRow.constraints,
                            modelRow.initialDelay,
                            if (modelRow.intervalDuration != 0L) Periodicity(modelRow.intervalDuration, modelRow.flexDuration) else null,
                            if (modelRow.state == 1) {
                                // Reading the static field initializes its class.
                                WorkRecordDefaults.tag
                                // The next run time is computed only for state 1; any other state
                                // gets Long.MAX_VALUE. Inside this branch the state test in the
                                // first argument is already true, so that argument reduces to
                                // runAttemptCount > 0.
                                RunTimeCalculator.nextRunTime(modelRow.state == 1 && modelRow.runAttemptCount > 0,
                                    modelRow.runAttemptCount,
                                    modelRow.backoffPolicy,
                                    modelRow.backoffDelay,
                                    modelRow.lastEnqueueTime,
                                    modelRow.periodCount,
                                    modelRow.intervalDuration != 0L,
                                    modelRow.initialDelay,
                                    modelRow.flexDuration,
                                    modelRow.intervalDuration,
                                    modelRow.nextScheduleOverride)
                            } else {
                                Long.MAX_VALUE
                            },
                            modelRow.stopReason
                        )
                    }
                }
            }
        }
    }

    /**
     * Modes 16 and 17 ignore the task and return the constants 403 and -1. Any other mode requires
     * a completed TaskRecord.
     */
    override fun then(task: Task<*>): Any? {
        when (this.mode) {
            16 -> return 403
            17 -> return -1
            else -> {
                val record = task as TaskRecord
                // The record's fields are read under its lock. An incomplete task fails
                // checkState, and a canceled one throws CancellationException. An IOException
                // failure is rethrown unchanged, and any other failure is wrapped in
                // TaskExecutionException.
                val result = synchronized(record.lock) {
                    Checks.checkState("Task is not yet complete", record.isComplete)
                    if (record.isCanceled) {
                        throw CancellationException("Task is already canceled.")
                    }
                    val failure = record.failure
                    if (failure is IOException) {
                        throw failure
                    }
                    if (failure != null) {
                        throw TaskExecutionException(failure)
                    }
                    record.result
                }
                // A null result becomes IOException("SERVICE_NOT_AVAILABLE"). A non-null result
                // that is not a Bundle fails the cast instead.
                val bundle = result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // Keys are checked in order: registration_id, then unregistered, then error. A
                // bundle holding only error=RST throws INSTANCE_ID_RESET, and error=X throws
                // IOException(X). A bundle with none of the three keys is logged with a stack
                // trace and throws SERVICE_NOT_AVAILABLE.
                var id: String? = bundle.getString("registration_id")
                if (id == null) {
                    id = bundle.getString("unregistered")
                    if (id == null) {
                        val error = bundle.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return id
            }
        }
    }

    /**
     * Modes 0, 1 and 2 return what ExecutorsRegistrar.a, .c and .b give, cast to
     * ScheduledExecutorService. Mode 3 touches ExecutorsRegistrar.a and then returns the
     * main-thread executor. The else case builds a UserAgentBuilder from the container's
     * LibraryInfo set and a shared VersionRegistry.
     */
    override fun create(container: androidx.recyclerview.widget.b_2): Any? {
        when (this.mode) {
            0 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            1 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            2 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            3 -> {
                // Reading the static field initializes the registrar class.
                ExecutorsRegistrar.a
                return MainThreadExecutor.INSTANCE
            }
            12 -> return TransportRegistrar.c(container)
            13 -> return TransportRegistrar.b(container)
            14 -> return TransportRegistrar.a(container)
            22 -> return FirebaseInstallationsRegistrar.a(container)
            else -> {
                val libraries = container.e(ComponentKey.of(LibraryInfo::class.java))
                // Double-checked creation: the first read skips the lock once a registry exists.
                // The second read inside the lock keeps two racing threads from each installing a
                // separate registry.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                return UserAgentBuilder(libraries, registry)
            }
        }
    }

    /**
     * Returns the target SDK level as decimal text, so 34 gives "34". A null applicationInfo gives
     * an empty string.
     */
    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        if (applicationInfo != null) {
            return applicationInfo.targetSdkVersion.toString()
        }
        return ""
    }

    /**
     * Reads apiVersion through the remote service proxy. A RemoteException from the binder call
     * propagates, as declared.
     */
    @Throws(RemoteException::class)
    override fun execute(service: Any): Any {
    return (service as IHealthDataService).apiVersion
}

    /**
     * Reports unavailable regardless of mode.
     */
    override fun isAvailable(): Boolean {
    return false
}

    /**
     * asInterface is the standard AIDL stub helper; it turns the raw binder into the typed service
     * interface that execute casts to.
     */
    override fun getService(iBinder: IBinder): Any? {
    return IHealthDataService.Stub.asInterface(iBinder)
}
}
