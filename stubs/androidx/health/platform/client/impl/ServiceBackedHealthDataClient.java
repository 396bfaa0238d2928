// Stand-in for connect-client's ServiceBackedHealthDataClient (Decision 3).
package androidx.health.platform.client.impl;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import androidx.health.platform.client.error.ErrorStatus;
import androidx.health.platform.client.impl.error.ErrorStatusConverterKt;
import androidx.health.platform.client.impl.ipc.ClientConfiguration;
import androidx.health.platform.client.impl.permission.foregroundstate.ForegroundStateChecker;
import androidx.health.platform.client.impl.permission.token.PermissionTokenManager;
import androidx.health.platform.client.request.RequestContext;
import androidx.health.platform.client.service.IHealthDataService;
import androidx.health.platform.client.service.IRevokeAllPermissionsCallback;

import kotlin.Unit;

import u5.u_2;

public final class ServiceBackedHealthDataClient {
    private final Context context;
    private final String callingPackageName;

    // The configuration names the service that the library's Client binds; that path is not run here.
    public ServiceBackedHealthDataClient(Context context, ClientConfiguration configuration) {
        this.context = context;
        this.callingPackageName = context.getPackageName();
    }

    public static void g(ServiceBackedHealthDataClient client, IHealthDataService service, u_2<Object> resultFuture) throws RemoteException {
        RequestContext request = new RequestContext(client.callingPackageName, Build.VERSION.SDK_INT,
                PermissionTokenManager.getCurrentToken(client.context), ForegroundStateChecker.isInForeground());
        service.revokeAllPermissions(request, new IRevokeAllPermissionsCallback.Stub() {
            @Override
            public void onSuccess() {
                resultFuture.set(Unit.INSTANCE);
            }

            @Override
            public void onError(ErrorStatus error) {
                resultFuture.setException(ErrorStatusConverterKt.toException(error));
            }
        });
    }
}
