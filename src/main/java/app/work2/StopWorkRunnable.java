/*
 * Stops one unit of work inside a single database transaction. Foreground stops go through the
 * processor's foreground path. Other stops first move a RUNNING spec that the processor does not
 * hold as foreground work back to ENQUEUED, and then stop it. The transaction always ends in the
 * finally block but is marked successful only when no exception occurs, so a failed stop leaves
 * the state change uncommitted.
 */
package app.work2;

import androidx.work.impl.WorkDatabase;

import workapi.WorkLogger;
import workapi.WorkState;
import workimpl.WorkManagerCore;
import workimpl.WorkProcessor;
import workmodel.WorkSpecStore;
import workmodel.WorkSpecStoreImpl;

/**
 * A Runnable used to stop work. Work that is not held in the foreground and is still
 * {@link WorkState#RUNNING} is put back to {@link WorkState#ENQUEUED} before it is stopped.
 */
public final class StopWorkRunnable implements Runnable {
    public static final String TAG = WorkLogger.tag("StopWorkRunnable");

    public final WorkManagerCore workManagerImpl;
    public final String workSpecId;
    public final boolean foreground;

    public StopWorkRunnable(
            WorkManagerCore workManagerImpl,
            String workSpecId,
            boolean foreground) {

        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.foreground = foreground;
    }

    @Override
    public final void run() {
        WorkManagerCore workManagerImpl = this.workManagerImpl;
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        WorkProcessor processor = workManagerImpl.processor;
        String workSpecId = this.workSpecId;
        WorkSpecStore workSpecDao = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            // Whether the processor holds this work as foreground work.
            boolean isEnqueued;
            // The foreground map is read under the processor's lock, so the check sees a
            // consistent map while other threads change it.
            synchronized (processor.lock) {
                isEnqueued = processor.foregroundWorkers.containsKey(workSpecId);
            }
            boolean isStopped;
            if (foreground) {
                isStopped = workManagerImpl.processor.stopForegroundWork(workSpecId);
            } else {
                WorkSpecStoreImpl workSpecDaoImpl = (WorkSpecStoreImpl) workSpecDao;

                // Moving the spec back to ENQUEUED before the stop means the stopped work is not
                // left marked RUNNING.
                if (!isEnqueued && workSpecDaoImpl.getState(workSpecId) == WorkState.RUNNING) {
                    workSpecDaoImpl.setState(WorkState.ENQUEUED, workSpecId);
                }

                isStopped = workManagerImpl.processor.stopWork(workSpecId);
            }

            String.format("StopWorkRunnable for %s; Processor.stopWork = %s", workSpecId, Boolean.valueOf(isStopped));
            WorkLogger.get().debug();

            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
