// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a native ad is rendered into, following its binder. No ad ever arrives here, so the
 * binder's layout is not inflated and the view stays empty.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }
}
