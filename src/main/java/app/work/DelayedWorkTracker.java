/*
 * Groups a scheduler, a runnable scheduler and an initially empty map for runnables. Its log tag
 * is built once, when the class loads, and WorkRunnable reads that same tag.
 */
package app.work;

import java.util.HashMap;

import app.workrunner.RunnableScheduler;

import app.logging.Logger;

public final class DelayedWorkTracker {
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    public final GreedyScheduler scheduler;
    public final RunnableScheduler runnableScheduler;
    public final HashMap runnables;

    public DelayedWorkTracker(
            GreedyScheduler scheduler,
            RunnableScheduler runnableScheduler
    ) {
        super();
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        runnables = new HashMap<>();
    }
}
