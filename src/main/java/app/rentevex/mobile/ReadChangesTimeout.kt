/*
 * Turns the Health Connect change feed into a summary object for the JS side, bounded by a 20 s
 * timeout. With no token, it issues a fresh changes token for the granted and supported record
 * types. With a token, it pages through the changes, collecting local dates and type keys from
 * upserts and counting deletions. It returns the next token unless the token has expired.
 */
package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.changes.DeletionChange
import androidx.health.connect.client.changes.UpsertionChange
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ChangesTokenRequest
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TreeSet
import kotlinx.coroutines.withTimeout

/**
 * Returns the result of a public no-argument method with exactly this name, but only if that
 * result is an Instant. Otherwise it returns null, so the record adds no day.
 */
private fun Record.instantOf(method: String): Instant? = javaClass.methods
    .firstOrNull { it.parameterCount == 0 && it.name == method }
    ?.invoke(this) as? Instant

/** Lê as mudanças desde o token, com limite de 20 s e no máximo 50 páginas.
 *  Sem token, obtém um token novo para os tipos concedidos e suportados. */
internal suspend fun HealthConnectPlugin.readChangesWithin(token: String?, client: HealthConnectClient, zone: ZoneId): JSObject = withTimeout(20_000) {
    var current = token
    // A null token and an empty token both take the fresh-token path.
    if (current.isNullOrEmpty()) {
        val granted = grantedPermissions()
        val enabled = permissionMap.filterValues { it in granted }.keys.filter { supported(it) }.associateWith { permissionMap[it]!! }
        val regs = enabled.keys.mapNotNull { recordClassFor(it) }
        val types = regs.toSet()
        return@withTimeout JSObject().apply {
            put("available", true)
            put("fresh", true)
            // With no eligible types, the result carries no nextToken.
            if (types.isEmpty()) return@apply
            val req = ChangesTokenRequest(recordTypes = types)
            put("nextToken", client.getChangesToken(req))
        }
    }

    val days = TreeSet<String>() // datas ISO tocadas por upsert, ordenadas
    val types = TreeSet<String>()
    var deletions = 0
    var expired = false
    var pages = 0
    var response = client.getChanges(current)
    while (true) {
        // The count includes the first response, so the cap limits the total number of getChanges
        // calls to 50.
        pages++
        if (response.changesTokenExpired) { expired = true; break }
        for (change in response.changes) {
            when (change) {
                is UpsertionChange -> {
                    val r = change.record
                    // A record whose start and end fall on different dates in zone adds both
                    // dates.
                    listOf(r.instantOf("getTime"), r.instantOf("getStartTime"), r.instantOf("getEndTime"))
                        .filterNotNull().forEach { instant ->
                            days += instant.atZone(zone).toLocalDate().format(DateTimeFormatter.ISO_LOCAL_DATE)
                        }
                    types += keyFor(r::class)
                }
                is DeletionChange -> deletions++
            }
        }
        // The token advances after every page. When the page cap stops the loop while hasMore is
        // still true, the caller resumes from this token.
        current = response.nextChangesToken
        if (!response.hasMore || pages >= 50) break
        response = client.getChanges(current)
    }

    JSObject().apply {
        put("available", true)
        put("expired", expired)
        // After expiry no token is returned, so the caller must begin again without one.
        if (!expired) put("nextToken", current)
        put("days", JSArray().also { a -> days.forEach { a.put(it) } })
        put("types", JSArray().also { a -> types.forEach { a.put(it) } })
        put("deletions", deletions)
    }
}
