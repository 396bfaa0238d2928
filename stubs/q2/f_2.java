// Stand-in for kotlin ResultKt plus a merged suspend helper (minified name).
package q2;

import datastore.internal.FlowCollectState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class f_2 {
    public static void x(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object g(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    // Runs each clean-up in first, keeps the first failure (second if given) and rethrows it at the end.
    public static Object a(Object first, Object second, Continuation cont) {
        FlowCollectState s = cont instanceof FlowCollectState f && f.label < 0 ? f : new FlowCollectState(cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.iterator = ((Iterable<?>) first).iterator();
            s.value = (Throwable) second;
        }
        while (true) {
            Throwable e = g7.h_2.a(r);
            if (e != null && s.value == null) {
                s.value = e;
            } else if (e != null) {
                ((Throwable) s.value).addSuppressed(e);
            }
            if (!s.iterator.hasNext()) {
                break;
            }
            s.label = 1;
            try {
                r = ((Function1) s.iterator.next()).invoke(s);
            } catch (Throwable t) {
                r = g(t);
            }
            if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        if (s.value != null) {
            x(g((Throwable) s.value));
        }
        return Unit.INSTANCE;
    }
}
