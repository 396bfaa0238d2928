// Stand-in for Guava SettableFuture (minified name).
package u5;

import androidx.concurrent.futures.AbstractResolvableFuture;

public class u_2<V> extends AbstractResolvableFuture<V> {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable t) {
        return super.setException(t);
    }
}
