package app.features

import android.app.Application

/**
 * Premium gate. Premium (no ads) holds only while a purchased product is recorded in [items].
 * No billing service runs here, so nothing records a purchase: the gate reports not premium
 * and offers no product details ([weeklySku], [yearlySku] stay null) unless a caller sets them.
 */
object FeatureGate {
    /** A subscription product as the paywall shows it. */
    class Sku(val id: String, val price: String)

    /** Product ids of the purchases owned; empty = unpaid. */
    @JvmField
    var items: Set<String> = emptySet()

    @JvmField
    var weeklySku: Sku? = null

    @JvmField
    var yearlySku: Sku? = null

    @JvmStatic
    val isPremium: Boolean
        get() = items.isNotEmpty()

    fun init(app: Application) {
        items = emptySet()
    }

    /** Premium users see no ads. */
    fun isAdsBlocked(): Boolean = isPremium

    /** Ads are locked out (not loaded, not shown) for premium users. */
    fun isLocked(): Boolean = isPremium

    /** The premium feature set is on. */
    fun isEnabled(): Boolean = isPremium
}
