// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

/** Loads native ads for one ad unit; here none is ever delivered. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports on the main thread that no ad is available for the unit; the view stays empty. */
    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, MaxError.NO_FILL);
        });
    }

    /** Releases one loaded ad; no ad is ever loaded here. */
    public void destroy(com.applovin.mediation.MaxAd ad) {
    }

    /** Releases the loader: its listener is dropped. */
    public void destroy() {
        this.listener = null;
    }
}
