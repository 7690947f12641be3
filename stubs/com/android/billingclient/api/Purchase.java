// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** An owned purchase: only the product it is for. Only TestPurchases leads to one. */
public class Purchase {
    private final String sku;

    /**
     * Unlike the library's Purchase, built from one product name, not purchase JSON and signature.
     */
    Purchase(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }
}
