package app.constants

/**
 * URLs and HTML markers of the video pages that RecommendationLoader reads. The URLs are
 * AdSettings.contentBaseUrl joined with a path.
 */
object Constants {
    /** Formatted with the page index (0); the encoded query is appended. */
    val searchUrlFormat: String get() = AdSettings.url("/yt/results?page=%d&search_query=")
    /** Formatted with the page index after the video id is appended. */
    val urlTemplate: String get() = AdSettings.url("/yt/related?page=%d&v=")

    /** A page holding this marker was served without a connection. */
    const val noInternet = "id=\"no-internet\""
    /** Followed by the video id and a closing quote. */
    const val videoIdMarker = "data-video-id=\""
    /** Followed by the result's link (a href="...") and title (title="..."). */
    fun hrefPrefix(): String = "class=\"result-title\""
    /** Part of every video link; the 11-character video id follows it. */
    fun watchPrefix(): String = "/watch?v="
    /** Followed by ">" and the channel name. */
    const val channelMarker = "class=\"channel-name\""
    /** Followed by the list items of a result's details. */
    const val metaListMarker = "<ul class=\"meta\"><li>"
    /** Starts each related video of a related-videos page. */
    const val resultMarker = "class=\"related-item\""
}
