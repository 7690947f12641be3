/*
 * Base AsyncTask for the tracking queue. onPostExecute passes the String result to onTaskFinished,
 * which clears the owning SerialExecutor's current task and starts the next one.
 */
package tracking;

import android.os.AsyncTask;

public abstract class TrackerTask extends AsyncTask {
    public final TaskListener listener;
    public TaskQueueOwner queue;

    public interface TaskListener {
    }

    public interface TaskQueueOwner {
    }

    public TrackerTask(TaskListener task) {
        this.listener = task;
    }

    public void onTaskFinished(String taskResult) {
        TaskQueueOwner taskQueueOwner = this.queue;
        if (taskQueueOwner != null) {
            // The queue owner is cast to SerialExecutor; a task that was never enqueued has a null
            // queue and advances nothing.
            SerialExecutor serialExecutor = (SerialExecutor) taskQueueOwner;
            serialExecutor.current = null;
            serialExecutor.runNextTask();
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Object result) {
        onTaskFinished((String) result);
    }
}
