// Stand-in for the Unity Ads SDK, which is not served or rebuilt here.
package com.unity3d.ads;

/** Hears when initialization is done (it always succeeds here). */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
}
