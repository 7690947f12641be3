/*
 * Abstract application base whose onCreate creates AppOpenManager, initializes FeatureGate,
 * launches the database coroutine and fetches FirebaseAnalytics. It then observes the process
 * lifecycle and registers activityTracker. Process ON_START and ON_STOP flip inBackground. On API
 * 31 and up, ON_START also moves playback to the foreground when the player service is not there
 * yet. App-wide state sits in static fields: the logger and handler made at class load, the main
 * and current activity, and flags. Events sent through the static logEvent are dropped until
 * onCreate sets firebaseAnalytics.
 */
package com.cydaria;

import app.constants.AppDispatchers;

import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;
import app.ui.handlers.ThemeMode;

import com.cydaria.yt.YouTubePlayList;
import com.google.firebase.analytics.FirebaseAnalytics;

import core.AppController;

import app.features.FeatureGate;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public abstract class BaseApplication extends MultiDexApplication
        implements DefaultLifecycleObserver {
    public static final AnalyticsLogger analytics;
    public static FirebaseAnalytics firebaseAnalytics;
    public static MainActivity mainActivity;
    public static boolean isInForeground;
    public static boolean isPlayerReady;
    public static HashMap<String, List<YouTubePlayList>> playlistsByArtist;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler mainHandler;
    public static boolean isPremium;
    public static boolean isInitialized = true;
    public static boolean isAdsEnabled = true;
    public static boolean isNotificationsEnabled = true;
    /**
     * Volatile, so a write on one thread is seen by readers on other threads without locking.
     */
    public static volatile boolean isNetworkReady;
    public static volatile boolean isSyncing;
    public AppController controller;

    public BaseApplication() {
        // Set in the constructor, so AppHolder points at this application even before onCreate
        // runs.
        AppHolder.instance = this;
        logTag = "BaseApplication";
    }

    /** The pager position of each tab, by tab kind. */
    public abstract int[] getTabIndices();

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    public abstract ThemeMode getPlayerConfig();

    public abstract String getAppName();

    public abstract String getTag();

    @Override
    public void onCreate() {
        super.onCreate();
        // The object is not kept here; the lifecycle registrations in its constructor hold it.
        new AppOpenManager(this);
        FeatureGate.INSTANCE.init(this);
        // GlobalScope ties the job to no lifecycle, and onCreate goes on at once without waiting
        // for it.
        BuildersKt.launch(GlobalScope.INSTANCE, AppDispatchers.INSTANCE.getDefault(), CoroutineStart.DEFAULT, new BaseApplication$OnCreateCoroutine(null));
        // Before this line firebaseAnalytics is null, so AnalyticsLogger.logEvent drops any event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(activityTracker);
    }

    public abstract void setup();

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.inBackground = false;
        // getForegroundServiceType returns 0 for a service not running in the foreground, so only
        // an existing service outside the foreground is restarted there.
        if (Build.VERSION.SDK_INT >= 31) {

            PlayerBridge playerBridge = PlayerBridge.INSTANCE;
            Service service = playerBridge.getService();

            if (service != null && service.getForegroundServiceType() == 0) {
                playerBridge.startForegroundPlayback(playerBridge.getService());
            }
        }
    }

    /**
     * False until the first process ON_STOP, then true from each ON_STOP to the next ON_START.
     */
    public volatile boolean inBackground;

    @Override
    public final void onStop(LifecycleOwner owner) {
        this.inBackground = true;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    public static final class AnalyticsLogger {

        /**
         * Each row of strArr is one key and value pair, so {{"screen","home"},{"tab","2"}} gives a
         * bundle with screen=home and tab=2. A null or empty array, or an empty first row, logs
         * the event with an empty bundle. A later row with fewer than two entries throws, and a
         * null name fails checkNotNull.
         */
        public final void logEvent(String str, String[][] strArr) {
            if (getFirebaseAnalytics() != null) {
                Bundle bundle = new Bundle();
                if (strArr != null && strArr.length != 0 && strArr[0].length != 0) {
                    int length = strArr.length;
                    for (int i = 0; i < length; i++) {
                        String[] sArr = {strArr[i][0], strArr[i][1]};

                        bundle.putString(sArr[0], sArr[1]);
                    }
                }
                FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
                Intrinsics.checkNotNull(firebaseAnalytics);
                Intrinsics.checkNotNull(str);
                firebaseAnalytics.logEvent(str, bundle);
            }
        }
    }

    public final String logTag;
    /** The Volley queue of the search-suggestion requests, made on first use. */
    public com.android.volley.RequestQueue requestQueue;

    public static final FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static final MainActivity getMainActivity() {
        return mainActivity;
    }

    /** Logs an analytics event through analytics; params as AnalyticsLogger.logEvent takes them. */
    public static void logEvent(String name, String[][] params) {
        analytics.logEvent(name, params);
    }

    /** The activity last resumed and not yet destroyed, kept by onCreate's lifecycle callbacks. */
    public static Activity currentActivity;

    private final ActivityLifecycleCallbacks activityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the tracked activity clears the field, so destroying an activity behind it
            // keeps the one in front.
            if (currentActivity == activity) currentActivity = null;
        }
    };

    static {
        // Runs once at class load, before any instance exists, so static callers find analytics,
        // mainHandler and playlistsByArtist ready.
        AnalyticsLogger analytics2 = new AnalyticsLogger();
        analytics = analytics2;
        mainHandler = new Handler(Looper.getMainLooper());
        playlistsByArtist = new HashMap<>();
    }
}
