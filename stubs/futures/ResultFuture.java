// Stand-in for a settable future (Firebase concurrent DelegatingScheduledFuture support).
package futures;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture extends CompletableFuture<Object> {
    public boolean setResult(Object value) {
        return complete(value);
    }

    public boolean setFailure(Throwable error) {
        return completeExceptionally(error);
    }
}
