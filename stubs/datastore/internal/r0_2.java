// Stand-in for androidx.datastore SingleProcessCoordinator (minified name).
package datastore.internal;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.sync.Mutex;
import q2.f_2;

/**
 * Unlike androidx.datastore's SingleProcessCoordinator, this stub keeps only the file, the mutex
 * and the lock and try-lock paths: it has no version counter and no update-notification flow.
 */
public final class r0_2 {
    public final File file;
    public final Mutex mutex = new m8.a_2();

    public r0_2(File file) {
        this.file = file;
    }

    public Object b(Object block, Continuation cont) {
        WriteState s = cont instanceof WriteState f && f.label < 0 ? f : new WriteState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        switch (s.label) {
            case 0:
                s.value = block;
                s.lock = mutex;
                s.label = 1;
                if ((r = mutex.lock(null, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            case 1:
                f_2.x(r);
                s.label = 2;
                try {
                    r = ((Function1) s.value).invoke(s);
                } catch (Throwable e) {
                    r = f_2.g(e);
                }
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            default:
                s.lock.unlock(null);
                f_2.x(r);
                return r;
        }
    }

    public Object c(Object block, Continuation cont) {
        CommitState s = cont instanceof CommitState f && f.label < 0 ? f : new CommitState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.lock = mutex;
            s.flag = mutex.tryLock(null);
            s.label = 1;
            try {
                r = ((Function2) block).invoke(s.flag, s);
            } catch (Throwable e) {
                r = f_2.g(e);
            }
            if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        if (s.flag) {
            s.lock.unlock(null);
        }
        f_2.x(r);
        return r;
    }
}
