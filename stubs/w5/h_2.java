// Stand-in for Firebase Deferred.DeferredHandler (minified name).
package w5;

public interface h_2 {
}
