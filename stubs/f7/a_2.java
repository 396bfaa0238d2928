// Stand-in for javax.inject.Provider (minified name).
package f7;

public interface a_2 {
    Object get();
}
