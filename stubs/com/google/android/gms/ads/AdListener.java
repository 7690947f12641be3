// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads;

/** Load events of an ad; subclasses override what they need. */
public abstract class AdListener {

    /**
     * Unlike the SDK's AdListener, there are no open, close, click or impression events.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
