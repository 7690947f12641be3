// Stand-in for the Unity Ads SDK, which is not served or rebuilt here.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unity Ads entry point. Initialization succeeds, every load answers "no fill", and a show finds
 * no ad ready. Callbacks arrive on the main thread, after the calling method has returned.
 */
public final class UnityAds {
    private static volatile boolean initialized;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        // Any game id succeeds here, while the real SDK can report that initialization failed.
        post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL,
                        "No fill for placement " + placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                        "Placement " + placementId + " is not ready");
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Why a load failed. */
    public enum UnityAdsLoadError {
        NO_FILL
    }

    /** Why a show failed. */
    public enum UnityAdsShowError {
        NOT_READY
    }
}
