// Stand-in for Google Play services (play-services-basement), which is not served or rebuilt here.
package com.google.android.gms.common;

/** Play services are not on this device. */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
