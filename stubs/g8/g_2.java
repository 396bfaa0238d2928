// Stand-in for kotlinx.coroutines.flow.Flow (minified name).
package g8;

public interface g_2 extends kotlinx.coroutines.flow.Flow<Object> {
}
