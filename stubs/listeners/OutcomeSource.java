// Stand-in for androidx.transition's Transition, as the subject of its listener callbacks.
package listeners;

import java.util.ArrayList;

public class OutcomeSource {
    public final ArrayList<OutcomeListener> listeners = new ArrayList<>();

    public void notifyListeners(ListenerNotification notification, boolean isReversed) {
        for (OutcomeListener listener : listeners) {
            notification.notifyOutcome(listener, this, isReversed);
        }
    }
}
