// Stand-in for kotlinx.coroutines BuildersKt (minified name).
package d8;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;

public final class y_2 {
    public static Object s(CoroutineContext context, Function2 block, l7.e_2 continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
