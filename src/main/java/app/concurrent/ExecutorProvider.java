/*
 * Passes each execute call unchanged to the wrapped Executor, so threading, ordering and rejection
 * follow whatever that executor does.
 */
package app.concurrent;

import java.util.concurrent.Executor;

/**
 * Runs work on the executor it wraps (RecordStoreManager hands out a single-thread one).
 */
public class ExecutorProvider implements Executor {
    public final Executor executor;

    public ExecutorProvider(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
