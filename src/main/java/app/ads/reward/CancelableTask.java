package app.ads.reward;

/** A task that can be cancelled. */
public interface CancelableTask {
    /**
     * Gives no return value, so callers cannot tell whether anything was stopped.
     */
    void cancel();
}
