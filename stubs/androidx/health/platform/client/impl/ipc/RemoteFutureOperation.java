// Stand-in for connect-client's RemoteFutureOperation (Decision 3: takes u5.u_2).
package androidx.health.platform.client.impl.ipc;

import android.os.RemoteException;

import u5.u_2;

public interface RemoteFutureOperation<S, R> {
    void execute(S service, u_2<R> resultFuture) throws RemoteException;
}
