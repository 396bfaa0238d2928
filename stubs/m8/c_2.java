// Stand-in for kotlinx.coroutines.sync.Mutex (minified name).
package m8;

public interface c_2 extends kotlinx.coroutines.sync.Mutex {
}
