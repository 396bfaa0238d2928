// Stand-in for datatransport Priority.
package priorities;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
