/*
 * Receives AppLovin MAX native ad callbacks on behalf of a track list adapter. A loaded ad and its
 * view are appended to the adapter's two ad lists and the list is refreshed. Clicks and load
 * failures change nothing.
 */
package app.home;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.cydaria.BaseApplication;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdListener extends MaxNativeAdListener {
    public final TrackListAdapter adapter;

    public NativeAdListener(TrackListAdapter adAdapter) {
        this.adapter = adAdapter;
    }

    @Override
    public final void onNativeAdClicked(MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "ad");
    }

    @Override
    public final void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(maxError, "error");
        // The error code and message are read and discarded.
        maxError.getCode();
        maxError.getMessage();
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        Intrinsics.checkNotNullParameter(maxAd, "ad");
        BaseApplication.AnalyticsLogger analyticsLogger = BaseApplication.analytics;
        Activity activity = BaseApplication.getMainActivity();
        // The ad is kept only while the main activity exists and is neither finishing nor
        // destroyed; in any other case it is dropped and the adapter stays as it was.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The two lists are appended together, so one index pairs each ad with its view.
            this.adapter.maxAds.add(maxAd);
            this.adapter.maxAdViews.add(maxNativeAdView);
            this.adapter.notifyDataSetChanged();
        }
    }
}
