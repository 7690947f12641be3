// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

/** A store call's outcome: a response code (BillingClient.BillingResponseCode) and a message. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
