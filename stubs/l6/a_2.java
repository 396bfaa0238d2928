// Stand-in for Firebase Provider (minified name).
package l6;

public interface a_2 {
    Object get();
}
