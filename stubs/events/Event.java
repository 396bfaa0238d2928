// Stand-in for Firebase components Event.
package events;

public record Event(Class<?> type, Object payload) {
}
