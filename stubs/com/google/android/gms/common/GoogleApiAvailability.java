// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Play services can be used. Here they are never present, so callers take their
 * paths without Google sign-in.
 */
public class GoogleApiAvailability {
    /** The answer for a device without Play services (anything other than SUCCESS). */
    private static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
