// Stand-in for kotlin.coroutines CoroutineContext.Key (minified name).
package l7;

public interface i_2 extends kotlin.coroutines.CoroutineContext.Key<h_2> {
}
