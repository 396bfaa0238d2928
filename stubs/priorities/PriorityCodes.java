// Stand-in for datatransport PriorityMapping.
package priorities;

public final class PriorityCodes {
    public static Priority fromValue(int value) {
        return Priority.values()[value];
    }
}
