// Stand-in for gms-tasks OnSuccessListener (minified name).
package s4;

public interface e_2 {
    void onSuccess(Object result);
}
