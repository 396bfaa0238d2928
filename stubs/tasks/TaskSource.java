// Stand-in for gms-tasks TaskCompletionSource.
package tasks;

public final class TaskSource {
    public final TaskRecord task = new TaskRecord();

    public void setResult(Object value) {
        task.setResult(value);
    }

    public boolean c(Object value) {
        return task.complete(value, null);
    }
}
