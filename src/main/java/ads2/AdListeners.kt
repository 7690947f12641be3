/*
 * Passes the ad callbacks of AppLovin MAX, Unity Ads and AdMob (interstitial and app-open) on to
 * one AdManager slot. Each load listener first clears that network's loading flag, then stores or
 * drops the ad, then calls onAdLoaded or onAdLoadFailed with a network tag ("max", "unity", "open"
 * or "admob") and the error as text. Show listeners turn shown, failed and dismissed events into
 * onAdDisplayed, onAdShowFailed and onAdClosed. Unity keeps no ad object, so its readiness lives
 * in manager.adFlags.loaded. The Unity init chain runs UnityInitCallback, then UnityInitListener,
 * then loadUnityAd.
 */
package ads2

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/** AppLovin MAX interstitial events of one slot. */
class MaxListener(private val manager: AdManager) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd?) {
        // Cleared first, so the flag is already false when onAdLoaded runs.
        manager.maxLoading = false
        manager.onAdLoaded("max")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        manager.maxLoading = false
        // On failure the slot holds no MAX interstitial, so the manager sees null rather than the
        // failed instance.
        manager.maxInterstitial = null
        // A null error gives the text "null", because the safe call yields null and
        // null.toString() returns "null".
        manager.onAdLoadFailed("max", error?.code.toString())
    }

    override fun onAdDisplayed(ad: MaxAd?) = manager.onAdDisplayed()

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) = manager.onAdShowFailed()

    override fun onAdHidden(ad: MaxAd?) = manager.onAdClosed()

    override fun onAdClicked(ad: MaxAd?) {
    }
}

/** What the slot does once the Unity SDK is initialized: start loading its placement. */
class UnityInitListener(private val manager: AdManager) {
    fun onInitialized() {
        // Creates adFlags only when it is missing, so an existing one is kept before the first
        // Unity load.
        if (manager.adFlags == null) manager.adFlags = AdManager.AdFlags()
        manager.loadUnityAd()
    }
}

/** The Unity SDK's initialization callback, handed on to [listener]. */
class UnityInitCallback(private val listener: UnityInitListener) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() = listener.onInitialized()
}

class UnityLoadListener(private val manager: AdManager) : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String?) {
        // A load can report before adFlags exists, so the flags are created and stored here and
        // the loaded state is not lost.
        val flags = manager.adFlags ?: AdManager.AdFlags().also { manager.adFlags = it }
        flags.loaded = true
        manager.onAdLoaded("unity")
    }

    override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
        // With no adFlags nothing is recorded and only the failure is reported; a null error
        // reports "null".
        manager.adFlags?.loaded = false
        manager.onAdLoadFailed("unity", error.toString())
    }
}

class UnityShowListener(private val manager: AdManager) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        manager.adFlags?.loaded = false
        manager.onAdShowFailed()
    }

    override fun onUnityAdsShowComplete(placementId: String?) {
        // A shown Unity ad is used up.
        manager.adFlags?.loaded = false
        // The single completion event reports displayed and then closed, in that order.
        manager.onAdDisplayed()
        manager.onAdClosed()
    }
}

class AppOpenLoadListener(private val manager: AdManager) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenLoading = false
        // The ad is kept on the manager so it can be shown later; the failure path sets it back to
        // null.
        manager.appOpenAd = ad
        manager.onAdLoaded("open")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.appOpenLoading = false
        manager.appOpenAd = null
        manager.onAdLoadFailed("open", loadAdError.code.toString())
    }
}

class AdMobLoadListener(private val manager: AdManager) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        manager.admobLoading = false
        manager.admobInterstitial = ad
        manager.onAdLoaded("admob")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        manager.admobLoading = false
        manager.admobInterstitial = null
        manager.onAdLoadFailed("admob", loadAdError.code.toString())
    }
}

class AppOpenShowListener(private val manager: AdManager) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() = manager.onAdDisplayed()

    override fun onAdDismissedFullScreenContent() {
        // An app-open ad shows once.
        manager.appOpenAd = null
        // The ad is cleared before onAdClosed, so the manager already sees no app-open ad when it
        // reacts.
        manager.onAdClosed()
    }
}

class AdMobShowListener(private val manager: AdManager) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() = manager.onAdDisplayed()

    override fun onAdDismissedFullScreenContent() {
        // An interstitial shows once.
        manager.admobInterstitial = null
        // As with app-open, the interstitial is null by the time onAdClosed runs.
        manager.onAdClosed()
    }
}
