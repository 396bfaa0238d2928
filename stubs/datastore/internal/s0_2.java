// Stand-in for androidx.datastore State (minified name): the data with its version.
package datastore.internal;

public final class s0_2 {
    public final Object value;
    public final int version;

    public s0_2(Object value, int version) {
        this.value = value;
        this.version = version;
    }
}
