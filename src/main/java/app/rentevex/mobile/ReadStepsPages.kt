package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.time.TimeRangeFilter

/** Lê todas as páginas de passos. */
internal suspend fun HealthConnectPlugin.readStepsAllPages(client: HealthConnectClient, range: TimeRangeFilter) =
    readAllPages(client, StepsRecord::class, range)
