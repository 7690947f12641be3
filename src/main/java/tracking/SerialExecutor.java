/*
 * Runs TrackerTasks one at a time. enqueue adds a task to a pending deque and starts one only when
 * no task is current. Each finishing task calls runNextTask through TrackerTask.onTaskFinished.
 */
package tracking;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialExecutor implements TrackerTask.TaskQueueOwner {
    public TrackerTask current = null;
    public final ThreadPoolExecutor executor;
    public final LinkedBlockingQueue workQueue;
    public final ArrayDeque<TrackerTask> pending = new ArrayDeque<>();

    public SerialExecutor() {
        LinkedBlockingQueue queue = new LinkedBlockingQueue();
        this.workQueue = queue;
        // This is a single-thread pool; strict ordering comes from starting the next task only
        // after the previous one has finished.
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue);
    }

    public final void runNextTask() {
        TrackerTask poll = this.pending.poll();
        // current becomes null when the deque is empty, so the next enqueue starts at once.
        this.current = poll;
        if (poll != null) {
            poll.executeOnExecutor(this.executor);
        }
    }

    public final void enqueue(TrackerTask task) {
        task.queue = this;
        this.pending.add(task);
        if (this.current == null) {
            runNextTask();
        }
    }
}
