/*
 * Function that, whenever invoked, cancels the stored Job regardless of the Throwable passed, then
 * returns Unit.
 */
package app.dispatch;

import kotlinx.coroutines.Job;

public final class CancelOnError extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Job job;

    public CancelOnError(final Job job$) {
        super(1);
        this.job = job$;
    }

    @Override
    public final Object invoke(final Object p0) {
        final Throwable throwable = (Throwable) p0;
        // A null cause makes the Job use its default cancellation exception.
        this.job.cancel((java.util.concurrent.CancellationException) null);
        return kotlin.Unit.INSTANCE;
    }
}
