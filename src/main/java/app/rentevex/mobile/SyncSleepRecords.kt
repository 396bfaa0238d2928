package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import java.time.Instant
import kotlinx.coroutines.withTimeout

// Gives up on reading the sleep sessions after 30 seconds.
internal suspend fun HealthConnectPlugin.syncSleepRecords(
    client: HealthConnectClient,
    startInstant: Instant,
    endInstant: Instant,
) =
    withTimeout(30000L) {
        // After 30000 ms, withTimeout throws TimeoutCancellationException, so callers get no
        // partial list of sessions.
        readSleepSessions(client, startInstant, endInstant)
    }
