// Stand-in for androidx.transition's TransitionNotification.
package listeners;

public interface ListenerNotification {
    void notifyOutcome(OutcomeListener listener, OutcomeSource source, boolean flag);
}
