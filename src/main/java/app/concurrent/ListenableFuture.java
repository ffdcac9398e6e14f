package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@link Future} that accepts listeners.
 */
public interface ListenableFuture extends Future {
    /**
     * Registers a {@link Runnable} to be run on the given {@link Executor}.
     */
    void addListener(Runnable runnable, Executor executor);
}
