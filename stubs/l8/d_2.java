// Stand-in for kotlinx.coroutines DefaultIoScheduler, i.e. Dispatchers.IO (minified name).
package l8;

public final class d_2 {
    public static kotlinx.coroutines.CoroutineDispatcher i = kotlinx.coroutines.Dispatchers.getIO();
}
