// Stand-in for gms-tasks OnCompleteListener (minified name).
package s4;

public interface c_2 {
    void h(h_2 task);
}
