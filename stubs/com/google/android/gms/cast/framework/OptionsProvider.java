// Stand-in for Google Cast (play-services-cast-framework), which is not served or rebuilt here.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

/** Supplies the Cast settings of an app. No Cast device is ever found here. */
public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
