// Stand-in for datatransport SynchronizationGuard.CriticalSection (minified name).
package k3;

public interface b_2 {
    Object f();
}
