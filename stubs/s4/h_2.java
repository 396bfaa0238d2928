// Stand-in for gms-tasks Task (minified name).
package s4;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public abstract class h_2 extends tasks.PendingTask {
    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract h_2 addOnCompleteListener(c_2 listener);

    public abstract h_2 addOnSuccessListener(OnSuccessListener<Object> listener);

    public abstract h_2 addOnFailureListener(OnFailureListener listener);
}
