// Stand-in for the Unity Ads SDK, which is not served or rebuilt here.
package com.unity3d.ads;

/** Hears the outcome of one show; here every show fails with NOT_READY. */
public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowComplete(String placementId);
}
