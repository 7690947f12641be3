/*
 * Supplies threads for an executor: each newThread call wraps the runnable in a thread in one
 * shared group, named tt_img_ plus a counter that starts at 1 and goes up by one per call.
 */
package app.image.task;


import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Creates non-daemon threads named tt_img_N in a shared thread group. */
public final class ImageThreadFactory implements ThreadFactory {

    public final ThreadGroup threadGroup = new ThreadGroup("tt_img_default");
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        String name = new StringBuilder("tt_img_").append(threadCounter.getAndIncrement()).toString();
        Thread thread = new Thread(threadGroup, r, name);
        // A new thread inherits daemon status from the thread creating it, so this clears it.
        if (thread.isDaemon()) thread.setDaemon(false);
        return thread;
    }
}
