// Stand-in for gms-tasks Continuation.
package tasks;

public interface TaskContinuation {
    Object then(PendingTask task) throws Exception;
}
