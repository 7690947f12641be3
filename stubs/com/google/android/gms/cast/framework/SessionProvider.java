// Stand-in for Google Cast (play-services-cast-framework), which is not served or rebuilt here.
package com.google.android.gms.cast.framework;

/** Provides sessions of one more kind of Cast receiver. */
public abstract class SessionProvider {
}
