// Stand-in for androidx.datastore.core.Serializer (minified name).
package a7;

public abstract class d_2 implements androidx.datastore.core.Serializer<Object> {
}
