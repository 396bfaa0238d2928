// Stand-in for connect-client's ipc Client (Decision 3: its ServiceGetter is public here).
package androidx.health.platform.client.impl.ipc;

import android.os.IBinder;
import android.os.IInterface;

public abstract class Client<S extends IInterface> {
    public interface ServiceGetter<S> {
        S getService(IBinder binder);
    }
}
