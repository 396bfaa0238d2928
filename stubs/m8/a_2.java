// Stand-in for kotlinx.coroutines.sync MutexImpl (minified name).
package m8;

public final class a_2 extends kotlinx.coroutines.sync.MutexImpl {
    public a_2() {
        super(false);
    }
}
