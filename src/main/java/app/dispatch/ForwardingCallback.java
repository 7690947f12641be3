/*
 * Adapts one stored target to two callback roles: as an observer it replaces a ThemeAdapter's
 * items with each emitted list and redraws it, and as a native-ad listener it adds each loaded ad
 * to a TrackListAdapter. The target must match the role being used, otherwise the cast throws
 * ClassCastException.
 */
package app.dispatch;

import android.app.Activity;

import app.home.TrackListAdapter;
import app.theme.ThemeAdapter;
import com.cydaria.BaseApplication;
import androidx.lifecycle.Observer;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardingCallback implements NativeAd.OnNativeAdLoadedListener,
        Observer {

    public final Object target;

    public ForwardingCallback(final Object target$) {
        this.target = target$;
    }

    @Override
    public final void onChanged(final Object p0) {
        final ThemeAdapter myThemeRecyclerViewAdapter = (ThemeAdapter) target;
        final List list = (List) p0;
        Intrinsics.checkNotNullParameter(myThemeRecyclerViewAdapter, "$myThemeRecyclerViewAdapter");
        // Clearing first leaves exactly the emitted list; an empty emission leaves no items.
        myThemeRecyclerViewAdapter.items.clear();
        Intrinsics.checkNotNullExpressionValue(list, "it");
        myThemeRecyclerViewAdapter.items.addAll(list);
        myThemeRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final TrackListAdapter this$0 = (TrackListAdapter) target;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        final Activity activity = BaseApplication.getMainActivity();
        // With no live main activity the ad is destroyed rather than kept in nativeAds.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
        } else {
            this$0.nativeAds.add(nativeAd);
        }
    }

}
