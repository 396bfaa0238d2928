// Stand-in for kotlinx.coroutines.flow.FlowCollector (minified name).
package g8;

public interface h_2 {
}
