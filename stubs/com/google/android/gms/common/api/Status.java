// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common.api;

/** The outcome of a Play services call that returns no data. */
public final class Status implements Result {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
