// Stand-in for Google Play services (play-services-basement security), which is not served or
// rebuilt here.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Updates the device's security provider through Play services. Play services are never present
 * here, so it always throws GooglePlayServicesNotAvailableException and changes nothing.
 */
public final class ProviderInstaller {

    private ProviderInstaller() {
    }

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }
}
