// Stand-in for Google Play Billing (billing library), which is not served or rebuilt here. No store
// runs: a purchase flow always ends "user canceled" and nothing is owned, unless a test has called
// TestPurchases.setOwned(...).
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Test hook, not part of the billing library: the only way anything becomes owned here. A test
 * calls setOwned(...) and BillingClient.queryPurchasesAsync(SUBS, ...) then answers those
 * subscriptions; clear() goes back to owning nothing. The app never calls it.
 */
public final class TestPurchases {
    private static volatile Set<String> owned = Collections.emptySet();

    private TestPurchases() {
    }

    public static void setOwned(String... skus) {
        // Copies the arguments, so later changes to a passed array leave what is owned unchanged.
        owned = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(skus)));
    }

    public static void clear() {
        owned = Collections.emptySet();
    }

    static Set<String> owned() {
        return owned;
    }
}
