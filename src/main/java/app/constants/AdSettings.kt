package app.constants

import android.os.Environment
import java.util.function.Supplier

/**
 * The app's online settings: every URL of online content, the JSON key names the parsers read,
 * request header names, placeholders and ad unit ids.
 *
 * Every URL is [contentBaseUrl] joined with a path, so pointing that one field elsewhere moves all
 * of them (the default is the local content stand-in on 127.0.0.1). Values that the app keeps
 * hidden (the cipher key, the Basic-auth credentials, the push-service app id) are empty or plain
 * placeholders here.
 */
object AdSettings {

    /** The one setting every online URL starts with. */
    @JvmField
    var contentBaseUrl: String = "http://127.0.0.1:8080"

    /** [contentBaseUrl] joined with [path]. */
    @JvmStatic
    fun url(path: String): String = contentBaseUrl.trimEnd('/') + path

    /** A value read at call time, in the forms the callers use: get(), value and value(). */
    class Setting(private val compute: () -> String) : Supplier<String>, Lazy<String> {
        /**
         * Every accessor recomputes, so a change to contentBaseUrl shows up at once. Nothing is
         * cached.
         */
        override val value: String get() = compute()
        override fun get(): String = compute()
        /**
         * Always true, since there is no stored value to wait for.
         */
        override fun isInitialized(): Boolean = true
        fun value(): String = compute()
    }

    /**
     * This lets Java callers reach the object as a field.
     */
    @JvmField
    val instance: AdSettings = this

    // Hidden values: no working key or credentials are held here.
    @JvmField
    val cipherKey = Setting { "" }
    @JvmField
    val authHost = Setting { "" }
    @JvmField
    val authUser = Setting { "" }
    @JvmField
    val authPassword = Setting { "" }

    // User agents used when the WebView's own one is not a mobile one.
    private const val MOBILE_USER_AGENT =
        "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/120.0.0.0 Mobile Safari/537.36"
    @JvmField
    val mobileUserAgent = Setting { MOBILE_USER_AGENT }
    /**
     * This gives the same string as mobileUserAgent.
     */
    @JvmField
    val defaultUserAgent = Setting { MOBILE_USER_AGENT }

    // Search suggestions (the query is appended) and the hearthis-style feeds of the genre list.
    @JvmField
    val searchUrl = Setting { url("/suggest?q=") }
    /** Arguments: page, sort, start date, end date. */
    @JvmField
    val popularUrlFormat = Setting { url("/hearthis/feed/?page=%1\$s&type=%2\$s&start=%3\$s&end=%4\$s") }
    /** Arguments: page, sort, start date, end date, genre. */
    @JvmField
    val genreUrlFormat = Setting { url("/hearthis/categories/%5\$s/?page=%1\$s&type=%2\$s&start=%3\$s&end=%4\$s") }

    // Search pages, by search type of TrackPageParser.loadTracks (the query is appended).
    val ytSearchUrl: String get() = url("/yt/search?q=")
    val ytSearchAltUrl: String get() = url("/yt/music/search?q=")
    val scSearchUrl: String get() = url("/yt/search/videos?q=")
    val hearThisSearchBase: String get() = url("/yt/album?id=")
    /** Formatted with the query. */
    val jamendoUrlFormat: String get() = url("/sc/search?q=%s")
    /**
     * Plain vals hold fixed suffixes and keys. Only the getters follow contentBaseUrl.
     */
    val pageSuffix: String = "&client_version="
    /** Written after "http://": host and path of the HAL radio catalogue. */
    val radioBaseScheme: String = ""
    val radioHost: String get() = url("/hal/").substringAfter("://")
    /** Formatted with the query. */
    val formatUrl: String get() = url("/radio/stations?q=%s")
    /** Formatted with the station id. */
    val stationDetailsUrlFormat: String get() = url("/radio/station/%s")
    /** Formatted with the station id: the station's audio stream. */
    val stationStreamUrlFormat: String get() = url("/radio/stream/%s")
    val hearThisBaseUrl: String get() = url("/hearthis/")
    val hearThisSuffix: String = "?page=1"
    val continuationBaseUrl: String get() = url("/yt/album")
    val continuationBaseUrlAlt: String get() = url("/yt/search")
    val continuationParam: String = "?continuation="
    /**
     * The URL carries the literal "{client_id}" text.
     */
    fun jamendoSearchUrl(): String = url("/jamendo/tracks?client_id=$CLIENT_ID_PLACEHOLDER&search=")
    /**
     * This is declared after its first use. As a compile-time const it is inlined, so the order
     * does not matter.
     */
    private const val CLIENT_ID_PLACEHOLDER = "{client_id}"
    val clientIdPlaceholder: String = CLIENT_ID_PLACEHOLDER
    /**
     * This gives the same text as clientIdPlaceholder.
     */
    val jamendoClientIdPlaceholder: String = CLIENT_ID_PLACEHOLDER
    /** A body holding this marker is a page without results. */
    val noResultsMarker: String = "\"noResults\""

    // Request headers sent with the search pages.
    val apiVersionHeader: String = "x-api-version"
    val dateHeader: String = "x-client-version"

    // The app's own playlist server (its addresses name AppConstants.sourceName, as MainActivity.openLink expects).
    fun baseUrl(): String = url("/" + AppConstants.sourceName + "/playlists")
    val usUrl: String get() = baseUrl() + "/t/te/us"
    val nonUsUrl: String get() = baseUrl() + "/t/te/global"
    val spanishPortugueseUrl: String get() = baseUrl() + "/t/te/es-pt"

    // The web player.
    val consoleMessagePrefix: String = "openOnYoutube"
    val ytvUrl: String get() = url("/watch?v=")

    // Download URLs, formatted with the track's stream path.
    fun streamTitleFormat(): String = url("/hearthis/download/%s")
    fun podcastTitleFormat(): String = url("/video/download/%s")
    fun podcastTitleSuffix(): String = "?format=audio"
    fun localFilePrefix(): String = url("/files/")

    /**
     * A nested object, but its URL still follows the outer contentBaseUrl.
     */
    object BuildConfig {
        /** Formatted with the Jamendo track id. */
        val downloadUrlFormat: String get() = url("/jamendo/download?id=%s")
    }

    // Folders a track list can be opened on.
    fun defaultPath(): String = Environment.getExternalStorageDirectory().toString()
    /**
     * Rebuilt from the external storage root on every read.
     */
    val localPath: String get() = defaultPath() + "/Music/atplayer"
    /**
     * The package name is written into the path, so it must match the app's package.
     */
    val cachePath: String get() = defaultPath() + "/Android/data/io.freemusic/cache"

    // Ad unit ids (ads are stand-ins).
    val admobFeedUnitId: String = "admob-feed-unit-placeholder"
    val maxFeedUnitId: String = "max-feed-unit-placeholder"

    // Genre playlists on the app's own playlist server (opened as search results).
    private fun playlistUrl(name: String): String = url("/" + AppConstants.sourceName + "/playlists/" + name)
    val reggaetonQuery: String get() = playlistUrl("reggaeton")
    val kpopQuery: String get() = playlistUrl("kpop")
    val hipHopQuery: String get() = playlistUrl("hiphop")
    val danceQuery: String get() = playlistUrl("dance")
    val animeQuery: String get() = playlistUrl("anime")
    private fun categoryUrl(id: Int): String = url("/" + AppConstants.sourceName + "/categories/" + id)
    val category2: String get() = categoryUrl(2)
    val category3: String get() = categoryUrl(3)
    val category4: String get() = categoryUrl(4)
    val category5: String get() = categoryUrl(5)
    val category6: String get() = categoryUrl(6)
    val category8: String get() = categoryUrl(8)
    val category9: String get() = categoryUrl(9)
    val category10: String get() = categoryUrl(10)
    val category12: String get() = categoryUrl(12)
    val category14: String get() = categoryUrl(14)
    val category15: String get() = categoryUrl(15)
    val category17: String get() = categoryUrl(17)
    val category20: String get() = categoryUrl(20)
    val category21: String get() = categoryUrl(21)
    val category38: String get() = categoryUrl(38)
    val category1235: String get() = categoryUrl(1235)

    // JSON key names of the search pages (media/parse/TrackParsersKt).
    val responseContentsKey: String = "contents"
    /**
     * Same text as responseContentsKey, but changing one does not change the other.
     */
    val contentsKey: String = "contents"
    val sectionListKey: String = "sections"
    val sectionKey: String = "section"
    val shelfListKey: String = "shelves"
    val shelfKey: String = "shelf"
    val playlistKey: String = "playlist"
    val searchItemKey: String = "musicItem"
    val videoItemKey: String = "videoItem"
    val videoIdKey: String = "videoId"
    val altVideoIdKey: String = "id"
    val titleKey: String = "title"
    val videoTitleKey: String = "headline"
    val runsKey: String = "runs"
    val textKey: String = "text"
    val thumbnailKey: String = "thumbnail"
    val thumbnailsKey: String = "thumbnails"
    val urlKey: String = "url"
    val lengthKey: String = "length"
    val lengthTextKey: String = "lengthText"

    // JSON key names of the paged lists (app/home/TrackPageParser).
    val albumKey: String = "sectionList"
    val secondaryItemsKey: String = "secondaryItems"
    /**
     * Same text as shelfKey.
     */
    val itemWrapperKey: String = "shelf"
    val itemDetailKey: String = "shelfContents"
    val mediaListKey: String = "mediaList"
    val sectionsKey: String = "sections"
    val entryKey: String = "music"
    val playlistEntryKey: String = "playlistEntry"
    val itemsArrayKey: String = "collection"
    val trackInfoKey: String = "track"
    val availableFlagKey: String = "streamable"

    /**
     * Exposes the nested object as a field for Java callers.
     */
    @JvmField
    val settings2: Settings2 = Settings2

    /** More key names of the paged lists, the Jamendo API base and the push-service app id. */
    object Settings2 {
        /** The push-service app id: a placeholder (the service is a stand-in). */
        val value: Any = "push-app-id-placeholder"
        /** The start of every Jamendo request URL. */
        fun prefix(): String = url("/jamendo/")
        fun jamendoBaseUrl(): String = prefix() + "tracks?client_id=$CLIENT_ID_PLACEHOLDER&id="
        fun responseRootKey(): String = "response"
        fun dataKey(): String = "data"
        fun itemsContainerKey(): String = "items"
        fun innerWrapperKey(): String = "item"
        fun innerTrackKey(): String = "track"
        fun trackContainerKey(): String = "tracks"
        fun trackListKey(): String = "tabs"
        fun entryContainerKey(): String = "tab"
        fun entryListKey(): String = "entries"
        fun nextLinkKey(): String = "next"
        fun hrefKey(): String = "href"
    }
}
