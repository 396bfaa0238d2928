package app.rentevex.mobile

import androidx.health.connect.client.HealthConnectClient
import kotlinx.coroutines.withTimeout

/** Lê as permissões concedidas no Health Connect, com limite de tempo. */
internal suspend fun HealthConnectPlugin.grantedPermissionsWithin(timeoutMs: Long): Set<String> = withTimeout(timeoutMs) {
    // Throws TimeoutCancellationException if the permission query takes longer than timeoutMs.
    HealthConnectClient.getOrCreate(context).permissionController.getGrantedPermissions()
}
