// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from its JSON (productId, type, price). */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
