// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common.api;

/** The result of a Play services call, handed to a ResultCallback. */
public interface Result {
}
