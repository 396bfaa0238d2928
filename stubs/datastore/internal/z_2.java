// Stand-in for androidx.datastore DataStoreImpl (minified name).
package datastore.internal;

import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.sync.Mutex;
import q2.f_2;

public final class z_2 implements ManagedDataStore {
    public final h0_2 connection;
    public final Mutex lock = new m8.a_2();
    public s0_2 state;

    public z_2(h0_2 connection) {
        this.connection = connection;
    }

    // Emits the current data, read first if not yet read.
    @Override
    public Flow getData() {
        // Unlike DataStore, whose data flow keeps emitting every later update, this flow emits one
        // value and then completes.
        return (collector, k) -> {
            var emit = new n7.c_2(k) {
                @Override
                public Object invokeSuspend(Object r) {
                    f_2.x(r);
                    return r instanceof s0_2 ? collector.emit(((s0_2) r).value, this) : r;
                }
            };
            Object r = a(this, emit);
            return r == CoroutineSingletons.COROUTINE_SUSPENDED ? r : emit.invokeSuspend(r);
        };
    }

    @Override
    public Object updateData(Function2 transform, n7.h_2 cont) {
        return b(this, transform, cont);
    }

    public static Object a(z_2 self, Continuation cont) {
        UpdateDataState s = cont instanceof UpdateDataState f && f.label < 0 ? f : new UpdateDataState(self, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        switch (s.label) {
            case 0:
                s.self = self;
                s.lock = self.lock;
                s.label = 1;
                if ((r = s.lock.lock(null, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            case 1:
                f_2.x(r);
                s.label = 2;
                try {
                    r = s.self.state != null ? s.self.state : d(s.self, true, s);
                } catch (Throwable e) {
                    r = f_2.g(e);
                }
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            default:
                try {
                    f_2.x(r);
                    return s.self.state = (s0_2) r;
                } finally {
                    s.lock.unlock(null);
                }
        }
    }

    public static Object b(z_2 self, Object arg, Continuation cont) {
        ReadAllState s = cont instanceof ReadAllState f && f.label < 0 ? f : new ReadAllState(self, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        try {
            switch (s.label) {
                case 0:
                    s.self = self;
                    s.value = arg;
                    s.deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
                    s.label = 1;
                    if ((r = a(self, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return r;
                    }
                case 1: {
                    f_2.x(r);
                    NestedUpdateGuard parent = s.getContext().get(StoreKey.INSTANCE);
                    if (parent != null) {
                        parent.checkNestedUpdate(s.self);
                    }
                    Function2 transform = (Function2) s.value;
                    Object current = ((s0_2) r).value;
                    s.label = 2;
                    r = BuildersKt.withContext(new NestedUpdateGuard(parent, s.self), (Function2) (scope, k) -> transform.invoke(current, k), s);
                    if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return r;
                    }
                }
                case 2:
                    f_2.x(r);
                    s.value = r;
                    // As in DataStore, a result equal to the current value skips the write.
                    // DataStore also checks the old data's hash code around the transform and
                    // throws if the data was mutated; this stub makes no such check.
                    if (Objects.equals(r, s.self.state.value)) {
                        break;
                    }
                    // DataStore writes the file first, then updates its cache with a version taken
                    // from its coordinator. This stub instead updates the cached state and raises
                    // its own version by one before c writes.
                    s.self.state = new s0_2(r, s.self.state.version + 1);
                    s.label = 3;
                    if ((r = c(s.self, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return r;
                    }
                default:
                    f_2.x(r);
            }
            s.deferred.complete(s.value);
            return s.value;
        } catch (Throwable e) {
            s.deferred.completeExceptionally(e);
            throw e;
        }
    }

    public static Object c(z_2 self, Continuation cont) {
        SetState s = cont instanceof SetState f && f.label < 0 ? f : new SetState(self, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        switch (s.label) {
            case 0:
                s.self = self;
                s.lock = self.lock;
                s.label = 1;
                if ((r = s.lock.lock(null, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            case 1:
                f_2.x(r);
                Object value = s.self.state.value;
                s.label = 2;
                try {
                    r = s.self.connection.b((Function2) (writer, k) -> ((j0_2) writer).b(value, (Continuation) k), s);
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

    // flag: the caller holds the write lock, so the file itself is read.
    public static Object d(z_2 self, boolean flag, Continuation cont) {
        boolean resumed = cont instanceof MigrateState f && f.label < 0;
        if (!resumed && !flag) {
            return self.state != null ? self.state : a(self, cont);
        }
        MigrateState s = resumed ? (MigrateState) cont : new MigrateState(self, cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.self = self;
            s.flag = flag;
            s.state = self.state;
            s.label = 1;
            if ((r = self.connection.a((Function3) (scope, locked, k) -> c0_2.a((c0_2) scope, (Continuation) k), s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        f_2.x(r);
        return new s0_2(r, s.state == null ? 0 : s.state.version + 1);
    }

    // A fresh read replaces the cache only if the version read before locking still holds.
    public Object g(Continuation cont) {
        FlushState s = cont instanceof FlushState f && f.label < 0 ? f : new FlushState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.self = this;
            s.count = state == null ? -1 : state.version;
            s.label = 1;
            if ((r = d(this, true, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        f_2.x(r);
        if ((state == null ? -1 : state.version) == s.count) {
            state = (s0_2) r;
        }
        return state.value;
    }
}
