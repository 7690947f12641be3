// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads.initialization;

/** The initialization state of one mediation adapter. */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
