/*
 * Tracks the app's current activity and holds an app-open ad for it. The constructor registers the
 * same object for the application's activity callbacks and for the process lifecycle, so
 * currentActivity follows the last activity started or resumed. The ad-load callback, once given
 * an ad, stores it in appOpenAd. It shows the ad on currentActivity only if no ad is showing, the
 * main activity is alive with a splash overlay, the app is in the foreground and ads are not
 * blocked.
 */
package com.cydaria;

import app.constants.AppUtil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ui.handlers.AppOpenAdCallback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;

import app.features.FeatureGate;

public final class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Read by onAdLoaded: while true, a newly loaded ad is stored but not shown.
     */
    public boolean isAdShowing = false;
    /**
     * Replaced by each ad handed to onAdLoaded, even when that ad is then not shown.
     */
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity = null;

    public AppOpenManager(BaseApplication myApplication) {
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        // The load callback is built here but neither kept nor passed to an ad request.
        new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
            }

            @Override
            public final void onAdLoaded(AppOpenAd loadedAd) {
                Intrinsics.checkNotNullParameter(loadedAd, "ad");
                AppOpenManager.this.appOpenAd = loadedAd;
                if (AppOpenManager.this.isAdShowing) {
                    return;
                }
                MainActivity mainActivity = BaseApplication.getMainActivity();
                // Any failing check leaves the ad stored but unshown. A null main activity makes
                // the first clause true, so isActivityAlive is never called with null here.
                if ((mainActivity != null ? mainActivity.splashOverlay : null) == null || !AppUtil.INSTANCE.isActivityAlive(BaseApplication.getMainActivity()) || !AppUtil.INSTANCE.isAppInForeground() || FeatureGate.INSTANCE.isAdsBlocked()) {
                    return;
                }
                // The full-screen callback is attached before show, so it is in place for the ad's
                // first full-screen events.
                AppOpenAdCallback appOpenAdCallback = new AppOpenAdCallback(AppOpenManager.this);
                AppOpenAd appOpenAd3 = AppOpenManager.this.appOpenAd;
                if (appOpenAd3 != null) {
                    appOpenAd3.setFullScreenContentCallback(appOpenAdCallback);
                }
                Activity activity = AppOpenManager.this.currentActivity;
                // The ad opens over the tracked activity, which may differ from the main activity
                // checked above; nothing is shown when no activity is tracked.
                if (activity != null && AppUtil.INSTANCE.isActivityAlive(activity)) {
                    AppOpenAd appOpenAd4 = AppOpenManager.this.appOpenAd;
                    if (appOpenAd4 != null) {
                        appOpenAd4.show(activity);
                    }
                }
            }
        };
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Cleared whichever activity is destroyed, so currentActivity stays null until another
        // activity starts or resumes.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /**
     * Reached on the process ON_START through the observer added in the constructor; the body does
     * nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
    }
}
