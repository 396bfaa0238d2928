package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.time.TimeRangeFilter

/** Lê todas as páginas de calorias totais. */
internal suspend fun HealthConnectPlugin.readTotalCaloriesAllPages(client: HealthConnectClient, range: TimeRangeFilter) =
    readAllPages(client, TotalCaloriesBurnedRecord::class, range)
