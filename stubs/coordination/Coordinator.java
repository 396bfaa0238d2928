// Stand-in for Firebase components EventHandler.
package coordination;

public interface Coordinator {
    void handle(events.Event event);
}
