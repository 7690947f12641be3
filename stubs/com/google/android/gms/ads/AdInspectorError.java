// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
package com.google.android.gms.ads;

/** Why the ad inspector closed or could not open. */
public class AdInspectorError {
    /**
     * Unlike the SDK's class, it has no getCode or getMessage, so only toString shows them.
     */
    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdInspectorError(" + code + ", " + message + ")";
    }
}
