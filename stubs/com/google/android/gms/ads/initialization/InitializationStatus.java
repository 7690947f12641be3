// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** The state of every adapter once initialization is done, by adapter name. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
