// Stand-in for gms-tasks OnFailureListener (minified name).
package s4;

public interface d_2 {
    void b(Exception e);
}
