// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result still to come. Here the result is known at once and handed over on the main thread. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
