// Stand-in for Play Core's internal provider interface (minified name).
package q5;

public interface c_2 {
    Object zza();
}
