package loading;

import tasks.BackgroundTask;

/*
 * Stand-in for androidx.loader's AsyncTaskLoader (not available to this Maven build as a jar),
 * under the name the code imports it by: the loader a BackgroundTask loads for. MessageHandler
 * delivers each finished task here: a cancelled task that the loader was waiting on frees the
 * slot and lets the queued task run; any other result is taken only from the current task.
 */
public class BackgroundLoader {
    public BackgroundTask currentTask;
    public BackgroundTask cancellingTask;
    // the queued task that runPendingTask started, and the last result delivered
    public BackgroundTask runningTask;
    public Object result;

    /** Starts the queued task once no cancelled one is still being waited on. */
    public void runPendingTask() {
        if (this.cancellingTask == null && this.currentTask != null) {
            // Only records the task as running; AsyncTaskLoader's executePendingTask starts it on
            // its executor, which nothing here does.
            this.runningTask = this.currentTask;
        }
    }

    /** The result of a task: kept when it is the current task's, else handled as cancelled. */
    public void completeLoad(BackgroundTask task, Object data) {
        if (task != this.currentTask) {
            if (this.cancellingTask == task) {
                this.cancellingTask = null;
                runPendingTask();
            }
            return;
        }
        this.currentTask = null;
        this.runningTask = null;
        this.result = data;
    }
}
