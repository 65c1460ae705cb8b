package tasks;

/*
 * Stand-in for the result message of a loader's background task (androidx loader's task result,
 * not available to this Maven build as a jar): the task and the data it produced, handed to the
 * main thread's MessageHandler.
 */
public final class TaskResult {
    public final BackgroundTask task;
    public final Object[] data;

    public TaskResult(BackgroundTask task, Object... data) {
        this.task = task;
        this.data = data;
    }
}
