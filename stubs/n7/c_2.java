// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (minified name).
package n7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class c_2 implements Continuation<Object> {
    private final Continuation<Object> completion;

    protected c_2(Continuation completion) {
        this.completion = completion;
    }

    protected abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        Continuation<Object> next = this;
        while (next instanceof c_2) {
            c_2 frame = (c_2) next;
            try {
                result = frame.invokeSuspend(result);
                if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable e) {
                result = kotlin.ResultKt.createFailure(e);
            }
            // Finished frames are not passed to releaseIntercepted here, as they are in Kotlin's
            // BaseContinuationImpl.
            next = frame.completion;
        }
        next.resumeWith(result);
    }
}
