/*
 * Refreshes the given track list adapter once a Google Mobile Ads request has loaded, so the list
 * can show the ad. A failed load leaves the adapter untouched.
 */
package app.home;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadListener extends AdListener {
    public final TrackListAdapter adapter;

    public AdLoadListener(TrackListAdapter adAdapter) {
        this.adapter = adAdapter;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
        super.onAdFailedToLoad(loadAdError);
        // The domain, code and message are read and discarded, so nothing is recorded.
        loadAdError.getDomain();
        loadAdError.getCode();
        loadAdError.getMessage();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        super.onAdLoaded();
        // A full refresh rebinds every row, letting the adapter place the new ad.
        this.adapter.notifyDataSetChanged();
    }
}
