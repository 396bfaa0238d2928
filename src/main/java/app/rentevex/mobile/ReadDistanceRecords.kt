/*
 * Reads Health Connect distance records for a caller-chosen time range by delegating to
 * readAllPages.
 */
package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.time.TimeRangeFilter

/**
 * The filter is passed through unchanged.
 */
internal suspend fun HealthConnectPlugin.readDistanceRecords(
    client: HealthConnectClient,
    filter: TimeRangeFilter,
) = readAllPages(client, DistanceRecord::class, filter)
