// Stand-in for Google Play services (play-services-basement util), which is not served or rebuilt
// here.
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceProperties {

    private DeviceProperties() {
    }

    /** A tablet is a device whose screen is in the large or xlarge size class. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
