/*
 * Suspend lambda over a FlowCollector that does no collecting. Its body only hands the resume
 * value to q2.f_2.x and returns Unit.
 */
package datastore.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProbeCollector extends n7.h_2 implements Function2 {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create ignores value and keeps arity 2, matching the two arguments of invoke.
        return new ProbeCollector(2, completion);
    }

    @Override
    public final Object invoke(Object collector, Object completion) {
        // Each call builds a fresh instance and runs its body at once with Unit, returning Unit
        // without suspending.
        ProbeCollector probe = (ProbeCollector) this.create((FlowCollector) collector, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        probe.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q2.f_2.x(obj);
        return Unit.INSTANCE;
    }

    public ProbeCollector(int arity, Continuation completion) {
        super(arity, completion);
    }
}
