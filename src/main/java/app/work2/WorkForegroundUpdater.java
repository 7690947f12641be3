/*
 * Moves running work into the foreground on the task runner's thread and reports the outcome
 * through a settable future that is returned at once. The task checks the spec's state in the
 * database. A missing or finished spec fails the future with IllegalStateException. Otherwise the
 * processor is told to start foreground work, and a start intent is sent to the foreground
 * dispatcher service. A future that is already cancelled skips the check and the service start.
 */
package app.work2;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

import workapi.ForegroundDetails;
import workapi.ForegroundSetter;
import workapi.WorkLogger;
import workapi.WorkState;
import workforeground.ForegroundHandler;
import workfutures.AbstractResult;
import workfutures.SettableResult;
import workimpl.WorkProcessor;
import workmodel.WorkSpecStore;
import workmodel.WorkSpecStoreImpl;
import worktasks.TaskRunner;
import worktasks.TaskRunnerImpl;

/**
 * A {@link ForegroundSetter} which checks the work state in the {@link WorkDatabase} and moves
 * the work into the foreground through the {@link ForegroundHandler}.
 */
public final class WorkForegroundUpdater implements ForegroundSetter {

    static {
        WorkLogger.tag("WMFgUpdater");
    }

    public final ForegroundHandler foregroundProcessor;
    public final TaskRunner taskExecutor;
    public final WorkSpecStore workSpecDao;

    /**
     * @param workDatabase The {@link WorkDatabase} whose work specs are checked before work is moved
     *                     into the foreground.
     */
    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            ForegroundHandler foregroundProcessor,
            TaskRunner taskExecutor) {

        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public final ListenableFuture<Void> setForeground(
            final Context context,
            final UUID id,
            final ForegroundDetails foregroundInfo) {

        // The future is returned before the task runs, so callers must wait on it to learn whether
        // the move succeeded.
        final SettableResult<Void> future = new SettableResult<>();
        ((TaskRunnerImpl) taskExecutor).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancellation is checked only when the task starts, so a cancel that comes
                    // after this point does not stop the foreground start.
                    if (!(future.value instanceof AbstractResult.Cancellation)) {
                        String workSpecId = id.toString();
                        WorkState state = ((WorkSpecStoreImpl) workSpecDao).getState(workSpecId);
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before"
                                    + " a ListenableWorker signals completion of work by returning an "
                                    + "instance of Result.");
                        }
                        ((WorkProcessor) foregroundProcessor).startForeground(workSpecId, foregroundInfo);
                        Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
            }
        });

        return future;
    }
}
