/*
 * Holds one ad slot whose config row is looked up by key in AdNetworkTable and parsed into
 * per-network ids plus an ordered list of network letters, adOrder. Loading walks that list
 * through orderIndex: loadAdsIfNeeded resets the index and calls loadNextNetwork, which requests
 * the network at the index. The public on* methods take the per-network results, and a load
 * failure moves on to the next network. Once the list runs out, onExhausted fires once. showAd
 * shows the first ready ad in list order, behind a 60-second gap shared by all instances through
 * the companion object.
 */
package ads2

import app.constants.AppConstants
import app.constants.AppDispatchers
import app.constants.AppInfo
import app.constants.AppUtil
import app.playback.PlayerBridge
import app.ui.handlers.AppHolder
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.ads.UnityAds
import app.features.FeatureGate
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Build
import java.util.Collections
import java.util.Random

class AdManager(
    key: String,
    val onDone: (() -> Unit)?,
    val onFailed: (() -> Unit)?,
    var onExhausted: (() -> Unit)?,
) {
    /**
     * Taken from column 2 of the config row unless that column is "."; it is built into event
     * names such as "max_<slotName>_success".
     */
    var slotName: String? = null // used for analytics events
    /**
     * While true, onAdClosed schedules loadAdsIfNeeded 15 seconds after an ad closes.
     */
    var autoReload = true
    /**
     * This id and the three below come from config entries with their one-letter prefix stripped,
     * so "aXYZ" stores "XYZ".
     */
    var admobAdUnitId: String? = null
    var appOpenAdUnitId: String? = null
    var unityPlacementId: String? = null
    var maxAdUnitId: String? = null
    /**
     * Set by any config entry starting with "v"; while true, loadAdsIfNeeded logs a vtype event
     * and loads nothing.
     */
    var videoEnabled = false // "v" flag in the slot config

    // Ad manager & state
    var admobInterstitial: InterstitialAd? = null
    /**
     * Once set, it makes the "a" branch of loadNextNetwork return without sending a second AdMob
     * request.
     */
    var admobLoading = false

    var appOpenAd: AppOpenAd? = null
    /**
     * Blocks a second app-open request in the same way as admobLoading.
     */
    var appOpenLoading = false

    /**
     * Unity readiness state; while null, loadNextNetwork runs Unity initialization and loadUnityAd
     * skips to the next network.
     */
    var adFlags: AdFlags? = null

    // MAX Interstitial
    var maxInterstitial: MaxInterstitialAd? = null
    /**
     * Set before the MAX instance is created; if no instance gets built, the walk moves to the
     * next network.
     */
    var maxLoading = false

    // list of ad networks
    var adOrder = ArrayList<String>()
    /**
     * Starts at -1 so that the pre-increment in loadNextNetwork lands on index 0.
     */
    var orderIndex = -1 // network type index

    init {
        val adNetworks = AdNetworkTable.table
        // Column 1 of each row holds the key. With no matching row, adOrder stays empty and the
        // first loadNextNetwork call goes straight to onExhausted.
        val row = adNetworks.firstOrNull { it[1] == key }
        if (row != null) {
            parseConfig(row)
        }
    }

    /**
     * Logs "<network>_<slotName>_loaded" on the background dispatcher, off the caller's thread.
     */
    fun onAdLoaded(network: String) {
        if (AppInfo.isDebugBuild) describeState()
        AppDispatchers.background.execute { BaseApplication.logEvent("${network}_${slotName}_loaded", null) }
    }

    /**
     * Runs onFailed, then clears the stopped flag that tryShowInterstitial set, which lets
     * isNetworkUnavailable report a connection again.
     */
    fun onAdClosed() {
        if (AppInfo.isDebugBuild) describeState()
        onFailed?.invoke()
        val mainActivity = BaseApplication.mainActivity
        mainActivity?.stopped = false
        // Reloads only while the main activity is alive and autoReload is on; the posted task
        // calls loadAdsIfNeeded, which resets orderIndex to the first network.
        if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed && autoReload) {
            // reload the slot a while after the ad was closed
            BaseApplication.mainHandler.postDelayed({ loadAdsIfNeeded() }, 15000L)
        }
    }

    fun onAdLoadFailed(network: String, errorCode: String) {
        if (AppInfo.isDebugBuild) describeState()
        // Moves on before logging, so the next network's request goes out before the failure event
        // with error code, device model and API level is recorded.
        loadNextNetwork()
        BaseApplication.logEvent(
            "${network}_${slotName}_failure",
            arrayOf(
                arrayOf("error_code", errorCode),
                arrayOf("phone_model", Build.MODEL),
                arrayOf("api", "${Build.VERSION.SDK_INT}")
            )
        )
        BaseApplication.mainActivity?.stopped = false
    }

    fun onAdDisplayed() {
        if (AppInfo.isDebugBuild) describeState()
        // Runs onDone once the ad is on screen.
        onDone?.invoke()
    }

    fun onAdShowFailed() {
        if (AppInfo.isDebugBuild) describeState()
        // Clears stopped so that later loads are not blocked by isNetworkUnavailable.
        BaseApplication.mainActivity?.stopped = false
    }

    /**
     * Enforces the gap between shows: more than 60000 ms must have passed since lastShowTime. For
     * example, a last show at 100000 and a call at 150000 give an elapsed time of 50000, so the
     * method returns false and hides the overlay. On success it records the time at once, before
     * any ad is shown.
     */
    fun tryShowInterstitial(): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastShowTime
        val isEligible = elapsed > 60000L

        val mainActivity = BaseApplication.getMainActivity()
        val validActivity = isEligible && mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed

        if (validActivity) {
            lastShowTime = now
            mainActivity?.let { activity ->
                if (activity.fullscreen) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    activity.exitFullscreen()
                } else {
                    val hasService = PlayerBridge.service != null
                    val hasFullscreenVideo = hasService && PlayerService.activeController?.fullscreenActive == true
                    if (hasFullscreenVideo) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        activity.exitFullscreen()
                    }
                }
                activity.hideFloatingPlayer()
                // While stopped is true, isNetworkUnavailable returns true, so no new loads start.
                // The posted task clears it again after 500 ms.
                activity.stopped = true
                activity.mainHandler.postDelayed({ activity.stopped = false }, 500)
            }
        } else if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
            mainActivity.setOverlayVisible(false)
        }

        // Sets stopped to match the eligibility result: false whenever the show was refused.
        mainActivity?.stopped = when {
            !validActivity -> false
            else -> true
        }
        return validActivity
    }

    // Logs the slot's vtype event when the "v" flag is set
    fun trackVideoType(): Boolean {
        // Its return value is what makes loadAdsIfNeeded skip video-enabled slots.
        if (videoEnabled) {
            BaseApplication.logEvent("vtype_$slotName", null)
        }
        return videoEnabled
    }

    /**
     * Column 2 names the slot, and the entries from index 3 configure networks by their first
     * letter. For example, entries "aID1", "xID2", "_r2" give adOrder ["a","x"], or ["x","a"] half
     * the time. If a letter repeats, the later id replaces the earlier one but the letter appears
     * twice in the order. Unknown prefixes are ignored, and a lone letter stores an empty id.
     */
    fun parseConfig(row: Array<String>) {
        val nm = row[2]
        if (nm != ".") {
            slotName = nm
        }

        val tempOrder = ArrayList<String>()
        var reverse = false

        for (i in 3 until row.size) {
            val param = row[i]
            // Skipping blank entries keeps substring(1) from failing on an empty string.
            if (param.isBlank()) continue

            val identifier = param.substring(1)

            if (param == "_r2") {
                reverse = true
            } else if (param.startsWith("a")) {
                admobAdUnitId = identifier
                tempOrder.add("a")
            } else if (param.startsWith("o")) {
                appOpenAdUnitId = identifier
                tempOrder.add("o")
            } else if (param.startsWith("u")) {
                unityPlacementId = identifier
                tempOrder.add("u")
            } else if (param.startsWith("x")) {
                maxAdUnitId = identifier
                tempOrder.add("x")
            } else if (param.startsWith("v")) {
                videoEnabled = true
            }
        }

        // "_r2" swaps only the first two networks, at random on each parse, and only when at least
        // two networks exist.
        if (reverse && Random().nextBoolean() && tempOrder.size > 1) {
            Collections.swap(tempOrder, 0, 1)
        }

        adOrder = tempOrder
    }

    /**
     * Reports each network's readiness: non-null for AdMob and app-open, the loaded flag for
     * Unity, and isReady for MAX.
     */
    fun describeState(): String {
        val sb = StringBuilder("Name: [").append(slotName).append("] Fan: ")
        sb.append("AdMob: ").append("admob.isLoaded = [").append(admobInterstitial != null).append("] ")
        sb.append("Open: ").append("open.isLoaded = [").append(appOpenAd != null).append("] ")
        sb.append("Unity: ").append("unity.isAdLoaded = [ ").append(adFlags?.loaded).append(" ] ")
        sb.append("Max: ").append("max.isReady = [ ").append(maxInterstitial?.isReady).append(" ] ")
        return sb.toString()
    }

    /**
     * Maps a letter in adOrder to a readable name. An index outside the list, such as -1, gives
     * "".
     */
    fun getNetworkName(i: Int): String {
        val net = adOrder.getOrNull(i)
        return when (net) {
            "a" -> "admob"
            "o" -> "open"
            "u" -> "unity"
            "x" -> "max"
            else -> ""
        }
    }

    /**
     * True if any network holds a ready ad, whichever one it is.
     */
    fun hasAdLoaded(): Boolean {
        return adFlags?.loaded == true ||
                maxInterstitial?.isReady == true ||
                appOpenAd != null ||
                admobInterstitial != null
    }

    /**
     * Synchronized so that overlapping calls cannot both reset orderIndex and start parallel
     * walks. It returns early while FeatureGate is locked, or when an ad is already loaded.
     */
    @Synchronized
    fun loadAdsIfNeeded() {
        if (FeatureGate.isLocked()) return
        if (!hasAdLoaded() && !trackVideoType()) {
            if (AppInfo.isDebugBuild) describeState()
            orderIndex = -1
            loadNextNetwork()
        }
    }

    /**
     * Advances one step through adOrder. For adOrder ["a","x"]: index 0 requests AdMob; on failure
     * onAdLoadFailed calls this again and index 1 requests MAX; another failure gives index 2,
     * which fires onExhausted once and clears it. The early returns below (no activity, activity
     * finishing, no network) stop the walk without trying later networks or firing onExhausted.
     */
    fun loadNextNetwork() {
        val currentIndex = ++orderIndex
        if (currentIndex >= adOrder.size) {
            onExhausted?.invoke()
            onExhausted = null
            return
        }
        if (AppInfo.isDebugBuild) getNetworkName(orderIndex)
        val currentNetwork = adOrder[orderIndex]
        when (currentNetwork) {
            "x" -> {
                // A MAX ad that is already ready ends the walk here.
                if (maxInterstitial?.isReady != true) {
                    val current = BaseApplication.mainActivity ?: return
                    if (current.isFinishing || current.isDestroyed || isNetworkUnavailable()) return
                    // The MAX instance is built and loaded only once per manager; its listener
                    // receives this manager.
                    if (maxInterstitial == null && !maxAdUnitId.isNullOrEmpty()) {
                        if (maxLoading) return
                        maxLoading = true
                        if (maxInterstitial == null) {
                            val activity = BaseApplication.mainActivity
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                maxInterstitial = MaxInterstitialAd(maxAdUnitId, activity).apply {
                                    setListener(MaxListener(this@AdManager))
                                    loadAd()
                                }
                            }
                        }
                        // If no instance could be built because the activity was gone, the walk
                        // falls through to the next network.
                        if (maxInterstitial == null || !maxLoading) loadNextNetwork()
                        return
                    }
                    if (maxInterstitial == null || !maxLoading) loadNextNetwork()
                }
            }

            "u" -> {
                if (adFlags?.loaded != true) {
                    val current = BaseApplication.mainActivity ?: return
                    if (current.isFinishing || current.isDestroyed || isNetworkUnavailable()) return
                    // On the first Unity turn the SDK is initialized, or the init listener is
                    // called directly if it already is. The load itself then waits for
                    // initialization.
                    if (adFlags == null && !unityPlacementId.isNullOrEmpty()) {
                        val initListener = UnityInitListener(this)
                        if (!UnityAds.isInitialized()) {
                            UnityAds.initialize(
                                AppHolder.instance,
                                AppConstants.unityGameId.get() as String,
                                AppInfo.isDebugBuild,
                                UnityInitCallback(initListener)
                            )
                        } else {
                            // Initialized already (by an earlier slot): the placement loads at once.
                            initListener.onInitialized()
                        }
                        return
                    }
                    // Reached once adFlags exists, or when no placement id is set; in the latter
                    // case loadUnityAd skips to the next network.
                    loadUnityAd()
                }
            }

            "o" -> {
                // An app-open ad that is already held ends the walk, as does a request already in
                // flight.
                if (appOpenAd != null) return
                val current = BaseApplication.mainActivity ?: return
                if (current.isFinishing || current.isDestroyed || isNetworkUnavailable() || appOpenLoading) return
                appOpenLoading = true
                if (appOpenAd == null) {
                    // Requests a portrait app-open ad with the application context; the result
                    // goes to AppOpenLoadListener.
                    AppOpenAd.load(
                        AppHolder.instance,
                        appOpenAdUnitId ?: "",
                        AdRequest.Builder().build(),
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        AppOpenLoadListener(this)
                    )
                } else {
                    loadNextNetwork()
                }
            }

            "a" -> {
                if (admobInterstitial != null) return
                val current = BaseApplication.mainActivity ?: return
                if (current.isFinishing || current.isDestroyed || isNetworkUnavailable() || admobLoading) return
                admobLoading = true
                if (admobInterstitial == null) {
                    // Unlike the app-open request, this one passes the main activity as the
                    // context.
                    InterstitialAd.load(
                        BaseApplication.mainActivity as Context,
                        admobAdUnitId ?: "",
                        AdRequest.Builder().build(),
                        AdMobLoadListener(this)
                    )
                } else {
                    loadNextNetwork()
                }
            }
        }
    }

    // True when there is no network, or when the main activity is marked as stopped
    fun isNetworkUnavailable(): Boolean {
        // With no active network it returns true. With a network but no main activity it returns
        // false.
        val cm = AppHolder.instance.getSystemService("connectivity") as ConnectivityManager
        if (cm.activeNetworkInfo != null) {
            if (BaseApplication.getMainActivity() == null) return false
            val activity = BaseApplication.getMainActivity()!!
            if (!activity.stopped) return false
        }
        return true
    }

    fun loadUnityAd() {
        // Falls to the next network until Unity state exists and the SDK is initialized.
        if (adFlags == null || !UnityAds.isInitialized()) {
            loadNextNetwork()
        } else {
            UnityAds.load(unityPlacementId, UnityLoadListener(this))
        }
    }

    /**
     * Returns false while FeatureGate is locked, or when the activity is dead or the app is not
     * visible. Otherwise it tries networks in adOrder order and stops at the first that shows.
     * Each attempt needs a ready ad and a passing tryShowInterstitial. Once one attempt passes the
     * gate, later attempts fail it, because lastShowTime has just been updated.
     */
    fun showAd(): Boolean {
        if (FeatureGate.isLocked()) return false

        val activeActivity = BaseApplication.mainActivity
        if (!(AppUtil.isActivityAlive(activeActivity) && AppUtil.isAppVisible())) return false

        val isPlaying = PlayerBridge.service?.isPlayingNow() == true

        if (AppInfo.isDebugBuild) getNetworkName(orderIndex)

        var showed = false
        for (type in adOrder) {
            val success = when (type) {
                "x" -> {
                    if (!AppUtil.isAppVisible() || maxInterstitial?.isReady != true) false
                    else {
                        val mainActivity = BaseApplication.mainActivity
                        if (!AppUtil.isActivityAlive(mainActivity) || !tryShowInterstitial()) false
                        else {
                            maxInterstitial?.showAd()
                            BaseApplication.logEvent("max_${slotName}_success", null)
                            true
                        }
                    }
                }

                "u" -> {
                    if (!AppUtil.isAppVisible() || adFlags?.loaded != true) false
                    else {
                        val mainActivity = BaseApplication.mainActivity
                        if (mainActivity == null || !tryShowInterstitial()) false
                        else {
                            // Unity only checks that the activity is non-null before showing, not
                            // that it is alive.
                            UnityAds.show(mainActivity, unityPlacementId, UnityShowListener(this))
                            true
                        }
                    }
                }

                "o" -> {
                    if (!AppUtil.isAppVisible() || appOpenAd == null) false
                    else {
                        val mainActivity = BaseApplication.mainActivity
                        if (!AppUtil.isActivityAlive(mainActivity) || !tryShowInterstitial()) false
                        else {
                            appOpenAd?.fullScreenContentCallback = AppOpenShowListener(this)
                            BaseApplication.mainActivity?.let { appOpenAd?.show(it) }
                            BaseApplication.logEvent("open_${slotName}_success", null)
                            true
                        }
                    }
                }

                "a" -> {
                    if (!AppUtil.isAppVisible() || admobInterstitial == null) false
                    else {
                        val mainActivity = BaseApplication.mainActivity
                        if (!AppUtil.isActivityAlive(mainActivity) || !tryShowInterstitial()) false
                        else {
                            // The callback is attached before show so that display and close
                            // events reach this manager.
                            admobInterstitial!!.fullScreenContentCallback = AdMobShowListener(this)
                            BaseApplication.mainActivity?.let { admobInterstitial?.show(it) }
                            BaseApplication.logEvent("admob_${slotName}_success", null)
                            true
                        }
                    }
                }

                else -> false
            }
            if (success) {
                showed = true
                break
            }
        }
        if (showed) {
            // Records whether playback was running when the ad was shown; the value is shared by
            // all slots.
            isShowing = isPlaying
            return true
        }
        return false
    }

    /**
     * A mutable holder for Unity readiness, read by hasAdLoaded, describeState and the load and
     * show paths.
     */
    class AdFlags {
        var loaded = false
    }

    companion object {
        /**
         * Shared by every AdManager, so the 60-second gap applies across all slots, not per slot.
         */
        var lastShowTime: Long = 0

        /**
         * Volatile so that writes from one thread are visible to reads on other threads.
         */
        @Volatile var isShowing: Boolean = false
    }
}
