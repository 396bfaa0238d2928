/*
 * Reads Health Connect sleep sessions between two instants, building the time filter here and
 * delegating to readAllPages.
 */
package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

/**
 * Both bounds go unchanged into TimeRangeFilter.between.
 */
internal suspend fun HealthConnectPlugin.readSleepSessions(
    client: HealthConnectClient,
    startInstant: Instant,
    endInstant: Instant,
) = readAllPages(
    client,
    SleepSessionRecord::class,
    TimeRangeFilter.between(startInstant, endInstant),
)
