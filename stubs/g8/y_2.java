// Stand-in for a kotlinx.coroutines.flow operator collector that forwards values downstream (minified name).
package g8;

import datastore.internal.EmitState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class y_2 implements FlowCollector<Object> {
    public final FlowCollector<Object> downstream;

    public y_2(FlowCollector<Object> downstream) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Continuation cont) {
        EmitState s = cont instanceof EmitState f && f.label < 0 ? f : new EmitState(this, cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.label = 1;
            if ((r = downstream.emit(value, s)) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        q2.f_2.x(r);
        return Unit.INSTANCE;
    }
}
