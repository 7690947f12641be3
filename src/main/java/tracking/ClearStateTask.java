/*
 * Background task that sets the listener's field a to null and returns null, then lets TrackerTask
 * advance the queue.
 */
package tracking;

public final class ClearStateTask extends TrackerTask {
    public ClearStateTask(TrackerTask.TaskListener task) {
        super(task);
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        ((p2.d_2) this.listener).a = null;
        return null;
    }
}
