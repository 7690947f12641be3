// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common;

/** Result codes of Play services checks. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
