// Stand-in for kotlin.coroutines.Continuation (minified name).
package l7;

public interface e_2 extends kotlin.coroutines.Continuation<Object> {
}
