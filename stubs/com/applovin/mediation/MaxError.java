// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation;

/** Why a MAX ad failed to load or show. */
public interface MaxError {
    int getCode();

    String getMessage();
}
