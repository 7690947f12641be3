package app.dispatch;

import kotlinx.coroutines.Job;

/**
 * Function of one argument that cancels the held job whenever it is called.
 */
public final class CancelOnError extends ja.j_2 implements ia.l_2 {
    public final Job job;

    public CancelOnError(final Job job$) {
        super(1);
        this.job = job$;
    }

    @Override
    public final Object invoke(final Object p0) {
        // The throwable is cast but unused; any call cancels the job.
        final Throwable throwable = (Throwable) p0;
        Job.a_2.a(this.job, null, 1, null);
        return aa.f_2.a;
    }
}
