// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Play services can be used. Their stand-ins here (the sign-in) are present, so the
 * answer is SUCCESS.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // This is always SUCCESS here, while the real check looks at the device's Play services.
        return ConnectionResult.SUCCESS;
    }
}
