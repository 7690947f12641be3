// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
// An ad request carries nothing: no ad is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
