// Stand-in for a merged class (minified name): datatransport ClientMetrics.Builder and DataStore RunOnce.
package q2;

import datastore.internal.ReadChainState;
import datastore.internal.ReadMapState;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public final class n_2 {
    public final int kind;
    public Object g;
    public List<Object> h;
    public Object i;
    public String j;
    public Function1 step;
    private final CompletableDeferred<Object> done = CompletableDeferredKt.CompletableDeferred((Job) null);
    private final m8.a_2 mutex = new m8.a_2();

    public n_2(int kind) {
        this.kind = kind;
    }

    public Object f(Continuation cont) {
        ReadChainState s = cont instanceof ReadChainState c && c.label < 0 ? c : new ReadChainState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        if (s.label == 0) {
            s.label = 1;
            return done.await(s);
        }
        f_2.x(s.result);
        return s.result;
    }

    public Object h(Continuation cont) {
        ReadMapState s = cont instanceof ReadMapState c && c.label < 0 ? c : new ReadMapState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        switch (s.label) {
            case 0:
                if (done.isCompleted()) {
                    return Unit.INSTANCE;
                }
                s.self = this;
                s.lock = mutex;
                s.label = 1;
                if ((r = s.lock.lock(null, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            case 1:
                f_2.x(r);
                if (done.isCompleted()) {
                    s.lock.unlock(null);
                    return Unit.INSTANCE;
                }
                s.label = 2;
                try {
                    r = step.invoke(s);
                } catch (Throwable e) {
                    r = f_2.g(e);
                }
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            default:
                try {
                    f_2.x(r);
                    done.complete(Unit.INSTANCE);
                } finally {
                    s.lock.unlock(null);
                }
                return Unit.INSTANCE;
        }
    }
}
