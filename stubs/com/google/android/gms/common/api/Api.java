// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common.api;

/** Names one Play services API that a GoogleApiClient can be built with; O is its options type. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
