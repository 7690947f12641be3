// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation;

/** A loaded MAX ad. Loads here answer "no fill", so no instance is ever handed out. */
public interface MaxAd {
}
