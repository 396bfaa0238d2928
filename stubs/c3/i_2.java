// Stand-in for datatransport TransportContext (minified name).
package c3;

import priorities.Priority;

public abstract class i_2 {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    protected i_2(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    public Priority getPriority() {
        return priority;
    }
}
