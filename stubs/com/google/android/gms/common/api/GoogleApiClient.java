// Stand-in for Google Play services (play-services-base), which is not served or rebuilt here.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * A client of Play services APIs. It connects to nothing: the sign-in stand-in answers without
 * it.
 */
public abstract class GoogleApiClient {

    /** Hears that a connection could not be made. */
    public interface OnConnectionFailedListener {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity and listener are ignored here, while the real client ties its connection to
         * the activity's lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new UnconnectedClient();
        }
    }

    /** The only client there is here: it never connects. */
    private static final class UnconnectedClient extends GoogleApiClient {
    }
}
