/*
 * Captures each value handed to invokeSuspend in the blocking queue q, where a test can take it,
 * while reporting the empty coroutine context and always answering with the suspended marker.
 */
package app.media.delegate;

import java.util.concurrent.LinkedBlockingQueue;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class Rec extends n7.c_2 {
    public final LinkedBlockingQueue<Object> q = new LinkedBlockingQueue<>();

    public Rec() {
        super(null);
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    protected Object invokeSuspend(Object v) {
        q.add(v);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
