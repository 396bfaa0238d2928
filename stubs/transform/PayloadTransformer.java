// Stand-in for datatransport Transformer.
package transform;

public interface PayloadTransformer {
    Object apply(Object o);
}
