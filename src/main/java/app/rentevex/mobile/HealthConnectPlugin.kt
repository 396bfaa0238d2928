/*
 * Exposes Health Connect to the web layer as a Capacitor plugin. It requests and checks read
 * permissions, reads changes, and reads records of five data types over a time range. Every call
 * except an unsupported readRecords type first passes the SDK availability check. Its work then
 * runs in a coroutine on the plugin's MainScope, which resolves or rejects the PluginCall. The
 * recordClasses table maps each type key to its record class, and permissionMap derives read
 * permissions from it, so keysOf can turn granted permission strings back into keys. Permission
 * requests go through the activity's HealthConnectBridge, which answers through the two listener
 * callbacks.
 */
package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Web methods for Health Connect: permissions, change tokens and reads of the five data types. */
@CapacitorPlugin(name = "HealthConnect")
class HealthConnectPlugin : Plugin(), HealthConnectBridge.Listener {
    /**
     * MainScope uses the main dispatcher and a SupervisorJob, so one failed launch does not cancel
     * the others; handleOnDestroy cancels it.
     */
    private val scope = MainScope()

    /**
     * mapOf keeps insertion order, so every key array built from this table lists keys as steps,
     * activeCalories, totalCalories, distance, sleep.
     */
    private val recordClasses: Map<String, KClass<out Record>> = mapOf(
        "steps" to StepsRecord::class,
        "activeCalories" to ActiveCaloriesBurnedRecord::class,
        "totalCalories" to TotalCaloriesBurnedRecord::class,
        "distance" to DistanceRecord::class,
        "sleep" to SleepSessionRecord::class,
    )

    /**
     * Same keys and order, valued by read permission; requestAuthorization asks for all five
     * values in one launch.
     */
    val permissionMap: Map<String, String> = recordClasses.mapValues { HealthPermission.getReadPermission(it.value) }

    /**
     * Lookup is exact and case-sensitive: "Steps" or an empty string is unsupported.
     */
    fun supported(key: String): Boolean = recordClassFor(key) != null

    fun recordClassFor(key: String): KClass<out Record>? = recordClasses[key]

    /**
     * Reverse lookup by class; first throws NoSuchElementException for a class outside the table.
     */
    fun keyFor(type: KClass<out Record>): String = recordClasses.entries.first { it.value == type }.key

    /**
     * checkAuthorization maps this set back to keys, dropping permissions not in permissionMap.
     */
    suspend fun grantedPermissions(): Set<String> = grantedPermissionsWithin(15_000)

    /** Reads page after page until the response carries no page token. */
    suspend fun <T : Record> readAllPages(client: HealthConnectClient, type: KClass<T>, filter: TimeRangeFilter): List<T> {
        val records = mutableListOf<T>()
        // A null token asks for the first page; each response's pageToken feeds the next request.
        // For example, pages of 1000, 1000 and 200 records give 2200, and the loop stops when the
        // third page has no token.
        var token: String? = null
        do {
            val page = client.readRecords(ReadRecordsRequest(type, filter, pageToken = token))
            records += page.records
            token = page.pageToken
        } while (token != null)
        return records
    }

    override fun handleOnDestroy() {
        // Cancelled before super so coroutines still suspended stop rather than answering calls
        // after the plugin is gone.
        scope.cancel()
        super.handleOnDestroy()
    }

    @PluginMethod
    fun requestAuthorization(call: PluginCall) {
        if (!available(call)) return
        // The cast throws ClassCastException if the host activity is not MainActivity, which lands
        // in the catch below; on success the answer comes later through the listener callbacks.
        scope.launch {
            try {
                (activity as MainActivity).healthConnect.launch(call, permissionMap.values.toSet(), this@HealthConnectPlugin)
            } catch (e: Exception) {
                // A message-less exception is reported by its class name.
                call.reject(e.message ?: e.javaClass.name, "LAUNCH_FAILED", e)
            }
        }
    }

    override fun onHealthConnectPermissionResult(call: PluginCall, requested: Set<String>, returned: Set<String>) {
        // Example: all five requested, steps and sleep returned → granted ["steps","sleep"],
        // denied ["activeCalories","totalCalories","distance"]. Order follows the table, and
        // returned permissions outside it are dropped.
        call.resolve(JSObject().put("granted", keysOf(returned)).put("denied", keysOf(requested - returned)))
    }

    override fun onHealthConnectPermissionLaunchError(call: PluginCall, error: Throwable) {
        // reject takes an Exception, so the Throwable is wrapped.
        call.reject(error.message ?: error.javaClass.name, "LAUNCH_FAILED", Exception(error))
    }

    @PluginMethod
    fun checkAuthorization(call: PluginCall) {
        answer(call) { JSObject().put("granted", keysOf(grantedPermissions())) }
    }

    @PluginMethod
    fun readChanges(call: PluginCall) {
        // The "token" value may be null and is passed on unchanged with the device's default zone.
        answer(call) { readChangesWithin(call.getString("token"), it, ZoneId.systemDefault()) }
    }

    /** Reads one data type ("type") between the ISO instants "start" and "end". */
    @PluginMethod
    fun readRecords(call: PluginCall) {
        val type = call.getString("type")
        // The type is checked before availability, so an unknown type gets UNSUPPORTED_TYPE even
        // where Health Connect is missing; return of the Unit result ends the method.
        if (type == null || !supported(type)) return call.reject("Tipo não suportado: $type", "UNSUPPORTED_TYPE")
        answer(call) { client ->
            val start = Instant.parse(call.getString("start"))
            val end = Instant.parse(call.getString("end"))
            val range = TimeRangeFilter.between(start, end)
            // The sleep branch receives the raw start and end instants rather than the filter. Any
            // non-list result fails the cast and is reported by answer.
            val records = runTypeCount {
                when (type) {
                    "steps" -> readStepsAllPages(client, range)
                    "activeCalories" -> readActiveCaloriesAllPages(client, range)
                    "totalCalories" -> readTotalCaloriesAllPages(client, range)
                    "distance" -> readDistanceRecords(client, range)
                    else -> syncSleepRecords(client, start, end)
                }
            } as List<*>
            // Response shape: {type, records:[{start, end, value}]}, each element converted by
            // toJson.
            JSObject().put("type", type).put("records", array(records.map { toJson(it as Record) }))
        }
    }

    private fun toJson(record: Record): JSObject {
        // The value's type depends on the record: a Long count for steps, Double kilocalories,
        // Double meters, or Long whole minutes for sleep (truncated).
        val (start, end, value) = when (record) {
            is StepsRecord -> Triple(record.startTime, record.endTime, record.count)
            is ActiveCaloriesBurnedRecord -> Triple(record.startTime, record.endTime, record.energy.inKilocalories)
            is TotalCaloriesBurnedRecord -> Triple(record.startTime, record.endTime, record.energy.inKilocalories)
            is DistanceRecord -> Triple(record.startTime, record.endTime, record.distance.inMeters)
            // Sleep sessions are answered with their length in minutes.
            else -> (record as SleepSessionRecord).let { Triple(it.startTime, it.endTime, Duration.between(it.startTime, it.endTime).toMinutes()) }
        }
        // Instant.toString gives ISO-8601 in UTC, the same form readRecords parses.
        return JSObject().put("start", start.toString()).put("end", end.toString()).put("value", value)
    }

    /**
     * Keeps the keys whose permission is in the set, in table order.
     */
    private fun keysOf(permissions: Set<String>) = array(permissionMap.filterValues { it in permissions }.keys)

    private fun array(items: Iterable<Any?>) = JSArray().also { a -> items.forEach { a.put(it) } }

    /** An unavailable Health Connect rejects the call instead of creating a client. */
    private fun available(call: PluginCall): Boolean {
        val status = HealthConnectClient.getSdkStatus(context)
        if (status == HealthConnectClient.SDK_AVAILABLE) return true
        // Any status but SDK_AVAILABLE is rejected, with the numeric status in the message.
        call.reject("Health Connect indisponível neste aparelho (status=$status).", "UNAVAILABLE")
        return false
    }

    private fun answer(call: PluginCall, block: suspend CoroutineScope.(HealthConnectClient) -> JSObject) {
        if (!available(call)) return
        val client = HealthConnectClient.getOrCreate(context)
        // The client is created on the calling thread, and the block then runs in a main-scope
        // coroutine with that client as its argument.
        scope.launch {
            try {
                call.resolve(block(client))
            } catch (e: Exception) {
                // Any Exception thrown inside the block rejects with code HEALTH_CONNECT_FAILED.
                call.reject(e.message ?: e.javaClass.name, "HEALTH_CONNECT_FAILED", e)
            }
        }
    }
}
