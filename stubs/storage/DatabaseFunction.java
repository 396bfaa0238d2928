// Stand-in for datatransport SQLiteEventStore.Function.
package storage;

public interface DatabaseFunction {
    Object apply(Object o);
}
