// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    private MobileAds() {
    }

    /** Initialization completes at once, on the main thread, with no mediation adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // A null listener throws here on the main thread, while the SDK accepts null.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(Collections::emptyMap));
    }

    /**
     * There is no ad inspector here: nothing opens, and the listener hears on the main thread that
     * the inspector closed with an error.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdInspectorClosed(new AdInspectorError(0, "Ad inspector is not available.")));
    }
}
