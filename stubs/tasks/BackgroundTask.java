package tasks;

import loading.BackgroundLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Stand-in for a loader's background task (androidx loader's load task, not available to this
 * Maven build as a jar): the loader it works for, whether it was cancelled, a latch released once
 * its result was delivered, and its status (3 once finished).
 */
public final class BackgroundTask {
    public final BackgroundLoader loader;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile int status;

    public BackgroundTask(BackgroundLoader loader) {
        this.loader = loader;
    }
}
