// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {

    private MobileAds() {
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
