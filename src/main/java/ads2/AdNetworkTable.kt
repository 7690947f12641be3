package ads2

/**
 * Ad slot configuration, one row per slot: [index, key, slot name or ".", network params...].
 * A param's first letter names the network and the rest is its unit id: a = AdMob interstitial,
 * o = AdMob app-open, u = Unity placement, x = AppLovin MAX; "v" marks a video slot and "_r2"
 * lets the first two networks swap at random. The unit ids are placeholders, as in AdSettings;
 * the ad SDKs here are stand-ins that answer "no fill".
 */
object AdNetworkTable {
    /**
     * Row 0's "_r2" lets AdMob and MAX swap. Row 1 has no "_r2", so its networks keep the listed
     * order.
     */
    @JvmField
    val table: Array<Array<String>> = arrayOf(
        arrayOf("0", "sc", "search", "aadmob-search-unit-placeholder", "xmax-search-unit-placeholder", "_r2"),
        arrayOf("1", "la", "launch", "oadmob-open-unit-placeholder", "uunity-launch-placement-placeholder")
    )
}
