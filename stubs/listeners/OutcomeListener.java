// Stand-in for androidx.transition's Transition.TransitionListener.
package listeners;

public interface OutcomeListener {
    void onStarted(OutcomeSource source);

    void onEnded(OutcomeSource source);

    void onCancelled(OutcomeSource source);

    /**
     * Takes no source, unlike onTransitionPause.
     */
    void onPaused();

    void onResumed();
}
