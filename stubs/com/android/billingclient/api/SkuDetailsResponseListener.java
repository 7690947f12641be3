// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
