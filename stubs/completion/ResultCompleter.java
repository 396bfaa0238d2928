// Stand-in for Firebase concurrent's Completer of a scheduled task.
package completion;

import futures.ResultFuture;

public final class ResultCompleter {
    public final ResultFuture future;

    public ResultCompleter(ResultFuture future) {
        this.future = future;
    }
}
