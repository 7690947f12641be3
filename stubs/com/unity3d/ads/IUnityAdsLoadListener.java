// Stand-in for the Unity Ads SDK, which is not served or rebuilt here.
package com.unity3d.ads;

/** Hears the outcome of one load; here every load fails with NO_FILL. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
