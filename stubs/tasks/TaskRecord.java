// Stand-in for gms-tasks zzw, the Task implementation.
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskRecord extends s4.h_2 {
    public final Object lock = new Object();
    public boolean isComplete;
    public boolean isCanceled;
    public Exception failure;
    public Object result;
    private final List<s4.c_2> listeners = new CopyOnWriteArrayList<>();

    boolean complete(Object value, Exception error) {
        synchronized (lock) {
            if (isComplete) {
                return false;
            }
            isComplete = true;
            result = value;
            failure = error;
        }
        for (s4.c_2 listener : listeners) {
            listener.h(this);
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
    public boolean isSuccessful() {
        synchronized (lock) {
            return isComplete && !isCanceled && failure == null;
        }
    }

    @Override
    public Object getResult() {
        if (failure != null) {
            throw new TaskExecutionException(failure);
        }
        return result;
    }

    @Override
    public Exception getException() {
        return failure;
    }

    @Override
    public s4.h_2 addOnCompleteListener(s4.c_2 listener) {
        synchronized (lock) {
            if (!isComplete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.h(this);
        return this;
    }

    @Override
    public s4.h_2 addOnSuccessListener(OnSuccessListener<Object> listener) {
        return addOnCompleteListener(task -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public s4.h_2 addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }
}
