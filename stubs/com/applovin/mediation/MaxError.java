// Stand-in for the AppLovin MAX SDK, which is not served or rebuilt here.
package com.applovin.mediation;

/** Why a MAX ad failed to load or show. */
public interface MaxError {
    int getCode();

    String getMessage();

    /** What every load here answers: no fill (MAX's code 204). */
    MaxError NO_FILL = new MaxError() {
        @Override
        public int getCode() {
            return 204;
        }

        @Override
        public String getMessage() {
            return "No fill";
        }
    };
}
