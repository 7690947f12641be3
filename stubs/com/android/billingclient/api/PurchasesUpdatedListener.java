// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

import java.util.List;

/** Hears the end of a purchase flow; purchases is null unless something was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
