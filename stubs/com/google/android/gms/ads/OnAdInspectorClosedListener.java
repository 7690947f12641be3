// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** Called once the inspector is closed; the error is null when it closed normally. */
    void onAdInspectorClosed(AdInspectorError error);
}
