/*
 * Runnable that, when run, makes a log call and then passes its stored work spec to the tracker's
 * scheduler through method a.
 */
package app.work;

import app.workmodel.WorkSpec;

import app.logging.Logger;

public final class WorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final WorkSpec workSpec;

    public WorkRunnable(
            DelayedWorkTracker tracker,
            WorkSpec workSpec
    ) {
        this.tracker = tracker;
        this.workSpec = workSpec;
    }

    /**
     * Has no timing of its own; whatever runs this runnable decides when the spec reaches the
     * scheduler.
     */
    @Override
    public final void run() {
        Logger logger = Logger.get();
        String tag = DelayedWorkTracker.TAG;
        String.format("Scheduling work %s", this.workSpec.id);
        logger.a();
        tracker.scheduler.a(this.workSpec);
    }
}
