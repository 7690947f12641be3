package app.features

import android.app.Activity
import android.app.Application
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Premium gate. Premium (no ads) holds only while a purchased product is recorded in [items].
 * Only Play Billing records one: a completed purchase flow ([purchase]) or the owned
 * subscriptions it reports ([init]). The paywall's plans ([weeklySku], [yearlySku]) are the
 * store's product details, read by [init]; they stay null until the store has answered.
 */
object FeatureGate {
    /** The subscription products the paywall sells. */
    const val WEEKLY = "weekly"
    /**
     * The ids that init queries and matches the store's details against.
     */
    const val YEARLY = "yearly"

    /** Product ids of the purchases owned; empty = unpaid. */
    @JvmField
    var items: Set<String> = emptySet()

    @JvmField
    var weeklySku: SkuDetails? = null

    @JvmField
    var yearlySku: SkuDetails? = null

    /**
     * Any owned product id counts, whichever plan it is.
     */
    @JvmStatic
    val isPremium: Boolean
        get() = items.isNotEmpty()

    fun init(app: Application) {
        // Cleared first: until the store reports owned subscriptions, the user counts as unpaid.
        items = emptySet()
        val client = newClient(app)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On a failed setup nothing is queried, so the plans stay null and items stays
                // empty.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                val plans = SkuDetailsParams.newBuilder().setSkusList(listOf(WEEKLY, YEARLY))
                    .setType(BillingClient.SkuType.SUBS).build()
                client.querySkuDetailsAsync(plans) { _, details ->
                    weeklySku = details?.firstOrNull { it.sku == WEEKLY }
                    yearlySku = details?.firstOrNull { it.sku == YEARLY }
                    // Purchases are queried only after the details answered, on the same
                    // connection.
                    client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            // Replaces rather than adds, so a subscription no longer owned drops
                            // out.
                            items = purchases.flatMap { it.skus }.toSet()
                        }
                        // Ends only after both queries; ending earlier would cut off the purchase
                        // query.
                        client.endConnection()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Starts the Play purchase flow for [sku]; a completed purchase is added to [items]. */
    fun purchase(activity: Activity, sku: SkuDetails) {
        // Each purchase makes its own client. The result arrives through the shared
        // purchasesListener, not here.
        val client = newClient(activity)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Play Billing's builder requires enablePendingPurchases before build.
     */
    private fun newClient(context: Context): BillingClient =
        BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build()

    /** Only a flow that ends OK with purchases records anything; a cancel or error leaves [items]. */
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases: List<Purchase>? ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Adds to the ids already held; as items is a set, a product bought twice stays once.
            items = items + purchases.flatMap { it.skus }
        }
    }

    /** Premium users see no ads. */
    fun isAdsBlocked(): Boolean = isPremium

    /** Ads are locked out (not loaded, not shown) for premium users. */
    fun isLocked(): Boolean = isPremium

    /** The premium feature set is on. */
    fun isEnabled(): Boolean = isPremium
}
