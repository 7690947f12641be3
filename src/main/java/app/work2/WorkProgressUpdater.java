/*
 * Progress reporter that keeps the work database and the task runner passed to its constructor in
 * final fields, with a logging tag created once for the class.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;

import workapi.ProgressReporter;
import workapi.WorkLogger;
import worktasks.TaskRunner;

/**
 * A {@link ProgressReporter} holding the {@link WorkDatabase} and the {@link TaskRunner}.
 */
public final class WorkProgressUpdater implements ProgressReporter {

    /**
     * The tag is built through WorkLogger.tag when the class is loaded.
     */
    public static final String TAG = WorkLogger.tag("WorkProgressUpdater");

    public final WorkDatabase workDatabase;
    public final TaskRunner taskExecutor;

    public WorkProgressUpdater(
            WorkDatabase workDatabase,
            TaskRunner taskExecutor) {

        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
