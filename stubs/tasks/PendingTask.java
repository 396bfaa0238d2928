// Stand-in for gms-tasks Task (the type taken by Continuation.then).
package tasks;

public abstract class PendingTask {
}
