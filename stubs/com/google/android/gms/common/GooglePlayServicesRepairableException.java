// Stand-in for Google Play services (play-services-basement), which is not served or rebuilt here.
package com.google.android.gms.common;

/** Play services are present but need an update or to be enabled. */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
