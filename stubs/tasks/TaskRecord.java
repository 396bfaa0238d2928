// Stand-in for gms-tasks zzw, the Task implementation.
package tasks;

import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class TaskRecord extends Task<Object> {
    public final Object lock = new Object();
    public boolean isComplete;
    public boolean isCanceled;
    public Exception failure;
    public Object result;
    private final List<OnCompleteListener<Object>> listeners = new CopyOnWriteArrayList<>();

    boolean complete(Object value, Exception error) {
        synchronized (lock) {
            if (isComplete) {
                return false;
            }
            isComplete = true;
            result = value;
            failure = error;
        }
        for (OnCompleteListener<Object> listener : listeners) {
            listener.onComplete(this);
        }
        return true;
    }

    public void setResult(Object value) {
        preconditions.Checks.checkState("Task is already complete", complete(value, null));
    }

    public void setFailure(Exception e) {
        preconditions.Checks.checkState("Task is already complete", complete(null, e));
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return isComplete;
        }
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return isComplete && !isCanceled && failure == null;
        }
    }

    @Override
    public Object getResult() {
        // The gms-tasks Task throws IllegalStateException when read before it completes, but this
        // stub returns the still-null result instead.
        if (failure != null) {
            throw new TaskExecutionException(failure);
        }
        return result;
    }

    @Override
    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        if (type.isInstance(failure)) {
            throw type.cast(failure);
        }
        return getResult();
    }

    @Override
    public Exception getException() {
        return failure;
    }

    /**
     * Listeners here run on the thread that completes the task or adds the listener, while
     * gms-tasks runs listeners added without an executor on the main thread.
     */
    @Override
    public Task<Object> addOnCompleteListener(OnCompleteListener<Object> listener) {
        synchronized (lock) {
            if (!isComplete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    @Override
    public Task<Object> addOnSuccessListener(OnSuccessListener<? super Object> listener) {
        return addOnCompleteListener(task -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public Task<Object> addOnSuccessListener(Activity activity, OnSuccessListener<? super Object> listener) {
        // The Activity and Executor overloads throw in this stub, while gms-tasks supports them.
        throw new UnsupportedOperationException("addOnSuccessListener with an Activity is not implemented");
    }

    @Override
    public Task<Object> addOnSuccessListener(Executor executor, OnSuccessListener<? super Object> listener) {
        throw new UnsupportedOperationException("addOnSuccessListener with an Executor is not implemented");
    }

    @Override
    public Task<Object> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    @Override
    public Task<Object> addOnFailureListener(Activity activity, OnFailureListener listener) {
        throw new UnsupportedOperationException("addOnFailureListener with an Activity is not implemented");
    }

    @Override
    public Task<Object> addOnFailureListener(Executor executor, OnFailureListener listener) {
        throw new UnsupportedOperationException("addOnFailureListener with an Executor is not implemented");
    }
}
