/*
 * Makes one of two calls on a ConstraintTrackingWorker while holding the monitor of the worker's c
 * field. The worker's d flag chooses between calling its c method and passing the future to e.l.
 */
package worker.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public final class WorkerFutureRunnable implements Runnable {
  public final ConstraintTrackingWorker worker;
  public final ListenableFuture future;

  public WorkerFutureRunnable(ConstraintTrackingWorker worker, ListenableFuture future) {
    this.worker = worker;
    this.future = future;
  }

  @Override
  public final void run() {
    synchronized(this.worker.c) {
      if (this.worker.d) {
        this.worker.c();
      } else {
        this.worker.e.l(this.future);
      }
    }
  }
}
