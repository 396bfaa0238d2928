// Stand-in for datatransport EventStoreConfig.
package j3;

public final class EventStoreConfig {
    public final long d;

    public EventStoreConfig(long eventCleanUpAge) {
        d = eventCleanUpAge;
    }
}
