// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** A MAX interstitial for one ad unit. Nothing is ever loaded here, so it is never ready. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Reports on the main thread that no ad is available for the unit. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL));
    }

    public boolean isReady() {
        return false;
    }

    /** With no ad ready, nothing is shown. */
    public void showAd() {
    }
}
