// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served or rebuilt here.
// The error a load callback receives; the stand-ins only ever report "no fill" (code 3).
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The SDK's toString gives JSON; this gives a short plain form.
     */
    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ", " + domain + ")";
    }
}
