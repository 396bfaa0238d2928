// Stand-in for kotlin.coroutines.intrinsics.CoroutineSingletons (minified name).
package m7;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public enum a_2 {
    COROUTINE_SUSPENDED;

    // Boundary translation between the real Kotlin marker and this one; other values pass.
    public static Object from(Object result) {
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? COROUTINE_SUSPENDED : result;
    }

    public static Object to(Object result) {
        return result == COROUTINE_SUSPENDED ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : result;
    }
}
