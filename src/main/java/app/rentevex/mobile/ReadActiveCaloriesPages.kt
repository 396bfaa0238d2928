package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.time.TimeRangeFilter

/** Lê todas as páginas de calorias ativas. */
internal suspend fun HealthConnectPlugin.readActiveCaloriesAllPages(client: HealthConnectClient, range: TimeRangeFilter) =
    readAllPages(client, ActiveCaloriesBurnedRecord::class, range)
