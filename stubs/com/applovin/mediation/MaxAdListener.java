// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation;

/**
 * Events of a full-screen MAX ad. The app's listener (ads2 MaxListener) is not in the tree, so
 * these follow AdManager's handlers (loaded, load failed, displayed, display failed, closed) and
 * the native listener's (ad, error) shapes.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);
}
