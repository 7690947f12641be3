/*
 * Fetches paged track listings over HTTP for a numeric source type and turns JSON, JSON-array or
 * XML feed responses into YouTubeTrack lists wrapped in a SearchResult. loadTracks builds the
 * first request URL from a query and parses the first page, while fetchPage rebuilds a URL from a
 * continuation token and parses later pages. The token is written onto the first track's tag and
 * also returned as the SearchResult continuation. It is a JSON object {"h": next}, a bare
 * next_href string or the literal "end". resolveNextPage, incrementOffsetToken, findTracksNode and
 * findNextLinkNode derive that token, and isValidContinuation tests one. Most nested JSON keys
 * come from AdSettings, so the response shape each walk expects is defined there.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.constants.AdSettings
import app.constants.AppInfo
import app.constants.HttpClients
import app.constants.RadioHelper
import java.util.Collections
import app.youtube.playlist.YouTubeTrack
import app.settings.SettingsRunnable
import app.player.sort.TrackParsers
import app.podcast.TrackBuilder
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern
import media.parse.parseEmbeddedTracks
import media.parse.parseResultList
import media.parse.parseRadioStation
import media.parse.parseSoundCloudTrack
import media.parse.parseYoutubePlaylistResults
import media.parse.parseYoutubeSearchItem
import media.parse.parseYoutubeSearchItemWithLength
import media.parse.parseYoutubeSearchResults
import okhttp3.internal.closeQuietly
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object TrackPageParser {
    /**
     * Artist names stored lowercased with Locale.ROOT and with every space removed, so a lookup
     * key must be normalised the same way; for example "A B" is stored as "ab".
     */
    val excludedArtists = HashSet<String>()

    /**
     * Runs once, when the object is first accessed, so the set is filled before any member can
     * read it; every entry goes through the same lowercase-then-strip-spaces step.
     */
    init {
        excludedArtists.add("Ева Польна".lowercase(Locale.ROOT).replace(Pattern.compile(" ").toRegex(), ""))
        excludedArtists.add("Eva Polna".lowercase(Locale.ROOT).replace(Pattern.compile(" ").toRegex(), ""))
        excludedArtists.add("red velvet".lowercase(Locale.ROOT).replace(Pattern.compile(" ").toRegex(), ""))
        excludedArtists.add("seulgi".lowercase(Locale.ROOT).replace(Pattern.compile(" ").toRegex(), ""))
    }

    /**
     * Computes the continuation for a first page that loadTracks has already parsed, stores it on
     * out[0].tag and returns the same string. With an empty list nothing is stored and "end" is
     * returned. Type 2, and any type not in 5, 6, 7, 9 or 11, reads the next link from the node
     * findTracksNode returns and wraps its href as {"h": href}. Type 7 reads _links.next.href,
     * type 9 reads headers.next, and types 5, 6 and 11 take the raw next_href string. Any path
     * that finds no link falls through to "end" at the bottom.
     */
    fun resolveNextPage(type: Int, json: JSONObject, out: ArrayList<YouTubeTrack>): String {
        if (type == 2) {
            // findTracksNode returns null for a response that lacks any level of its key path,
            // which skips straight to the "end" fallback below.
            val innerResult = findTracksNode(type, json)
            if (innerResult != null) {
                val nextObj = innerResult.optJSONObject(AdSettings.settings2.nextLinkKey())
                var href: String? = null
                if (nextObj != null) {
                    href = nextObj.optString(AdSettings.settings2.hrefKey())
                }
                // optString never returns null, so href is null only when the next-link object
                // itself is missing; a next object without the href key still produces a token.
                if (href != null) {
                    // The token is a one-key JSON object, for example {"h":"/page?x=2"}; fetchPage
                    // unwraps it with getString("h").
                    val j1 = JSONObject(Collections.singletonMap("h", href).toMap())
                    if (out.size > 0) {
                        out[0].tag = j1.toString()
                        return out[0].tag
                    }
                    // A link exists but there is no track to carry it, so the caller still gets
                    // "end".
                    return "end"
                }
            }
        } else if (type == 5 || type == 6 || type == 7 || type == 9 || type == 11) {
            // Type 7 pages carry their next link as _links.next.href. When _links exists but next
            // does not, the tag becomes "end". A next object without href also gives "end" through
            // the optString default.
            if (type == 7) {
                val linksObj = json.optJSONObject("_links")
                if (linksObj != null) {
                    val nextObj = linksObj.optJSONObject("next")
                    if (out.size > 0) {
                        out[0].tag = if (nextObj == null) "end" else {
                            val m = HashMap<String, String>()
                            m["h"] = nextObj.optString("href", "end")
                            JSONObject(m.toMap()).toString()
                        }
                        return out[0].tag
                    }
                }
                // Reached when _links is missing or the list is empty; in the first case
                // out[0].tag is not assigned, only the return value says "end".
                return "end"
            } else if (type != 9) {
                if (out.size > 0) {
                    out[0].tag = json.optString("next_href", "end")
                    return out[0].tag
                }
                return "end"
            } else {
                // Type 9 wraps headers.next as {"h": next}. A headers object without "next", or no
                // headers at all, sets "end".
                val headers = json.optJSONObject("headers")
                if (out.size > 0) {
                    if (headers != null && headers.has("next")) {
                        val m = HashMap<String, String>()
                        m["h"] = headers.optString("next", "end")
                        out[0].tag = JSONObject(m.toMap()).toString()
                        return out[0].tag
                    } else {
                        out[0].tag = "end"
                        return out[0].tag
                    }
                }
                return "end"
            }
        } else {
            // Same lookup as the type 2 branch, applied to types 0, 1, 3, 8, 12 and any other
            // value; findTracksNode only has paths for 0 to 3, so the other types always end here
            // with "end".
            val innerResult = findTracksNode(type, json)
            if (innerResult != null) {
                val nextObj = innerResult.optJSONObject(AdSettings.settings2.nextLinkKey())
                var href: String? = null
                if (nextObj != null) {
                    href = nextObj.optString(AdSettings.settings2.hrefKey())
                }
                if (href != null) {
                    val j1 = JSONObject(Collections.singletonMap("h", href).toMap())
                    if (out.size > 0) {
                        out[0].tag = j1.toString()
                        return out[0].tag
                    }
                    return "end"
                }
            }
        }
        // Fallback for the branches above that found no link, so a non-empty page always leaves
        // with a tag.
        if (out.size > 0) {
            out[0].tag = "end"
            return out[0].tag
        }
        return "end"
    }

    /**
     * Builds the next page URL by adding one to the integer that follows the first '=' in url,
     * wraps it as {"h": newUrl} on out[0].tag and returns it. Example: "base?page=3" becomes
     * {"h":"base?page=4"}. Everything after that '=' must be digits, or parseInt throws
     * NumberFormatException. With no '=' at all, eq is -1, the prefix is empty and the whole url
     * is parsed as the number. An empty list returns "end" without reading url.
     */
    fun incrementOffsetToken(out: ArrayList<YouTubeTrack>, url: String): String {
        return if (out.size > 0) {
            val eq = url.indexOf("=", 0)
            val newHref = StringBuilder()
                .append(url.substring(0, eq + 1))
                .append(Integer.parseInt(url.substring(eq + 1, url.length)) + 1)
                .toString()
            val m = Collections.singletonMap("h", newHref)
            out[0].tag = JSONObject(m.toMap()).toString()
            out[0].tag
        } else {
            "end"
        }
    }

    /**
     * Walks fixed AdSettings key paths and returns the first inner track object for which every
     * level exists, or null. Types 0, 1 and 3 read one array of items. Type 2 descends through
     * sections, album tracks, track info and media entries in four nested loops. A missing level
     * above the first array returns null at once, while a missing level inside an array entry only
     * skips that entry. resolveNextPage reads the next link from the node returned here.
     */
    fun findTracksNode(type: Int, json: JSONObject): JSONObject? {
        if (type == 0 || type == 1 || type == 3) {
            val root = json.optJSONObject(AdSettings.settings2.responseRootKey()) ?: return null
            val itemsContainer = root.optJSONObject(AdSettings.settings2.dataKey()) ?: return null
            val dataArray = itemsContainer.optJSONObject(AdSettings.settings2.itemsContainerKey()) ?: return null
            val items = dataArray.optJSONArray(AdSettings.settings2.dataKey()) ?: return null
            // The first item that has both wrapper levels wins; later items are never inspected.
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val wrapper = item.optJSONObject(AdSettings.settings2.innerWrapperKey()) ?: continue
                val track = wrapper.optJSONObject(AdSettings.settings2.innerTrackKey()) ?: continue
                return track
            }
        } else if (type == 2) {
            // Any type other than 0 to 3 falls past both branches and gets null.
            val root = json.optJSONObject(AdSettings.settings2.responseRootKey()) ?: return null
            val data = root.optJSONObject(AdSettings.settings2.dataKey()) ?: return null
            val resultContainer = data.optJSONObject(AdSettings.albumKey) ?: return null
            val secondaryItems = resultContainer.optJSONArray(AdSettings.secondaryItemsKey) ?: return null
            for (i in 0 until secondaryItems.length()) {
                val sectionItem = secondaryItems.optJSONObject(i) ?: continue
                val wrapper = sectionItem.optJSONObject(AdSettings.itemWrapperKey) ?: continue
                val details = wrapper.optJSONObject(AdSettings.itemDetailKey) ?: continue
                val albumContainer = details.optJSONObject(AdSettings.settings2.itemsContainerKey()) ?: continue
                val albumTracks = albumContainer.optJSONArray(AdSettings.settings2.dataKey()) ?: continue
                for (j in 0 until albumTracks.length()) {
                    val trackItem = albumTracks.optJSONObject(j) ?: continue
                    val trackWrapper = trackItem.optJSONObject(AdSettings.settings2.trackContainerKey()) ?: continue
                    val trackInfo = trackWrapper.optJSONArray(AdSettings.settings2.dataKey()) ?: continue
                    for (k in 0 until trackInfo.length()) {
                        val mediaEntry = trackInfo.optJSONObject(k) ?: continue
                        val mediaItems = mediaEntry.optJSONObject(AdSettings.mediaListKey) ?: continue
                        val mediaArray = mediaItems.optJSONArray(AdSettings.settings2.dataKey()) ?: continue
                        for (n in 0 until mediaArray.length()) {
                            val mediaItem = mediaArray.optJSONObject(n) ?: continue
                            val pageItem = mediaItem.optJSONObject(AdSettings.settings2.innerWrapperKey()) ?: continue
                            val trackObj = pageItem.optJSONObject(AdSettings.settings2.innerTrackKey()) ?: continue
                            // Returns from all four loops at once on the first complete path.
                            return trackObj
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * First-match walk like findTracksNode, but starting from the response root's track-list array
     * (types 0, 1, 3) or sections array (type 2). fetchPage reads the next link of continuation
     * responses from this node, while the first-page path in resolveNextPage uses findTracksNode.
     * Any other type, or a response missing the root or the top array, gets null.
     */
    fun findNextLinkNode(type: Int, json: JSONObject): JSONObject? {
        if (type == 0 || type == 1 || type == 3) {
            val root = json.optJSONObject(AdSettings.settings2.responseRootKey()) ?: return null
            val contents = root.optJSONArray(AdSettings.settings2.trackListKey()) ?: return null
            val contentCount = contents.length()
            for (i in 0 until contentCount) {
                val sectionItem = contents.optJSONObject(i) ?: continue
                val sectionContainer = sectionItem.optJSONObject(AdSettings.settings2.entryContainerKey()) ?: continue
                val sectionArray = sectionContainer.optJSONArray(AdSettings.settings2.entryListKey()) ?: continue
                for (j in 0 until sectionArray.length()) {
                    val entry = sectionArray.optJSONObject(j) ?: continue
                    val entryWrapper = entry.optJSONObject(AdSettings.settings2.innerWrapperKey()) ?: continue
                    val track = entryWrapper.optJSONObject(AdSettings.settings2.innerTrackKey()) ?: continue
                    return track
                }
            }
        } else if (type == 2) {
            val root = json.optJSONObject(AdSettings.settings2.responseRootKey()) ?: return null
            val tabs = root.optJSONArray(AdSettings.sectionsKey) ?: return null
            for (i in 0 until tabs.length()) {
                val tab = tabs.optJSONObject(i) ?: continue
                val tabContainer = tab.optJSONObject(AdSettings.settings2.entryContainerKey()) ?: continue
                val entries = tabContainer.optJSONArray(AdSettings.settings2.entryListKey()) ?: continue
                for (j in 0 until entries.length()) {
                    val entry = entries.optJSONObject(j) ?: continue
                    val wrapper = entry.optJSONObject(AdSettings.settings2.innerWrapperKey()) ?: continue
                    val track = wrapper.optJSONObject(AdSettings.settings2.innerTrackKey()) ?: continue
                    return track
                }
            }
        }
        return null
    }

    fun isValidContinuation(url: String?): Boolean {
        if (url == null) return false
        if (url.startsWith("https://")) return true
        try {
            JSONObject(url).getString("h")
            return true
        } catch (ignored: Throwable) {
            return false
        }
    }

    /**
     * Returns null when path is null, which loadTracks turns into an empty "end" result. Otherwise
     * the three fixed substrings are removed from path one after another, and the result is
     * appended to base unchanged, with no extra separator.
     */
    fun buildRequestUrl(base: String, path: String?): String? {
        if (path == null) return null
        return StringBuilder(base).append(
            path.replace("f9fd3f", "")
                .replace("f93ffd", "")
                .replace("f93fad", "")
        ).toString()
    }

    /**
     * Loads a later page from a token produced by loadTracks or an earlier fetchPage. The URL is
     * rebuilt per type, the request gets the same headers as loadTracks, and the body is parsed
     * per type before a new token is derived. A null body gives an empty "end" result. A top-level
     * body that is not valid JSON, or a JSON token without "h", throws JSONException, while
     * per-item parse errors are logged and skipped. Passing "end" to a JSON type makes the
     * JSONObject constructor throw, so callers check the token with isValidContinuation first.
     */
    @Throws(IOException::class, JSONException::class)
    fun fetchPage(context: Context, type: Int, continuation: String): SearchResult {
        val url = when (type) {
            // Type 2 appends the unwrapped h value to continuationBaseUrl plus the continuation
            // parameter; the default branch does the same with the alternate base URL.
            2 -> {
                val holder = JSONObject(continuation)
                AdSettings.continuationBaseUrl + AdSettings.continuationParam + holder.getString("h")
            }

            5, 6 -> {
                // Types 5 and 6 expect a bare URL such as the next_href string stored by
                // resolveNextPage, and append the page suffix and "-1" to it.
                val builder = StringBuilder(continuation).append(AdSettings.pageSuffix)
                synchronized(AppInfo.instance) {}
                builder.append("-1").toString()
            }

            // Types 7, 9 and 12 store the full next URL under h, so it is requested unchanged.
            7, 9, 12 -> JSONObject(continuation).getString("h")
            else -> {
                val holder = JSONObject(continuation)
                AdSettings.continuationBaseUrlAlt + AdSettings.continuationParam + holder.getString("h")
            }
        }
        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(url)
        // Same header set as loadTracks: a user agent from the per-context provider, a
        // browser-style accept list, the API version header set to 2, and a date header made of
        // "2." followed by today's date as eight digits, year, month and day, formatted with
        // Locale.US.
        requestBuilder.addHeader("user-agent", UserAgentProvider.factory.get(context).userAgent)
        requestBuilder.addHeader(
            "accept",
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8"
        )
        requestBuilder.addHeader(
            AdSettings.apiVersionHeader,
            "2"
        )
        requestBuilder.addHeader(
            AdSettings.dateHeader,
            "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        )
        // executeForText yields the body as text; a null result is treated as an empty last page.
        val body = HttpClients.instance.executeForText(context, requestBuilder.build())
        if (body == null) {
            val tracks = ArrayList<YouTubeTrack>()
            return SearchResult(tracks, "end", type)
        }
        var nextCont: String? = null
        // Type 12 responses are a top-level JSON array. Entries the parser returns null for are
        // skipped, and a JSONException stops the loop but keeps the tracks already parsed. The
        // next token then comes from incrementing the number after the first '=' in this page's
        // URL, or is "end" when nothing was parsed.
        val tracks2 = if (type == 12) {
            val array = JSONArray(body)
            val parsed = ArrayList<YouTubeTrack>()
            try {
                for (i in 0 until array.length()) {
                    val item = array.optJSONObject(i)
                    val track = TrackParsers.parser.parseHearThisTrack(item) ?: continue
                    parsed.add(track)
                }
            } catch (e: JSONException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
            nextCont = incrementOffsetToken(parsed, url)
            parsed
        } else {
            val root = JSONObject(body)
            // Each branch yields a possibly empty list; the token is derived from root afterwards.
            val parsed = when (type) {
                0 -> {
                    parseYoutubeSearchResults(root)
                }

                // Type 1 continuation pages walk tabs, entry lists and track containers down to
                // playlistEntryKey objects. Each is parsed with its length, and an entry that
                // throws is logged and skipped so the rest of the page survives.
                1 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val resp = root.optJSONObject(AdSettings.settings2.responseRootKey())
                    if (resp != null) {
                        val tabs = resp.optJSONArray(AdSettings.settings2.trackListKey())
                        if (tabs != null) {
                            for (i in 0 until tabs.length()) {
                                val tab = tabs.optJSONObject(i) ?: continue
                                val tabContainer = tab.optJSONObject(AdSettings.settings2.entryContainerKey()) ?: continue
                                val contentsArray = tabContainer.optJSONArray(AdSettings.settings2.entryListKey()) ?: continue
                                for (j in 0 until contentsArray.length()) {
                                    val contentItem = contentsArray.optJSONObject(j) ?: continue
                                    val content = contentItem.optJSONObject(AdSettings.settings2.trackContainerKey()) ?: continue
                                    val trackList = content.optJSONArray(AdSettings.settings2.dataKey()) ?: continue
                                    for (k in 0 until trackList.length()) {
                                        val trackItem = trackList.optJSONObject(k) ?: continue
                                        val trackWrapper = trackItem.optJSONObject(AdSettings.playlistEntryKey) ?: continue
                                        try {
                                            list.add(parseYoutubeSearchItemWithLength(trackWrapper))
                                        } catch (e: JSONException) {
                                            Log.e("FMPLAYER", "Handled Exception ", e)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    list
                }

                // Type 2 continuation pages walk the sections array and parse each entryKey object
                // with parseYoutubeSearchItem; failing entries are logged and skipped.
                2 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val resp = root.optJSONObject(AdSettings.settings2.responseRootKey())
                    if (resp != null) {
                        val tabs = resp.optJSONArray(AdSettings.sectionsKey)
                        if (tabs != null) {
                            for (i in 0 until tabs.length()) {
                                val tab = tabs.optJSONObject(i) ?: continue
                                val tabContainer = tab.optJSONObject(AdSettings.settings2.entryContainerKey()) ?: continue
                                val contentsArray = tabContainer.optJSONArray(AdSettings.settings2.entryListKey()) ?: continue
                                for (j in 0 until contentsArray.length()) {
                                    val contentItem = contentsArray.optJSONObject(j) ?: continue
                                    val music = contentItem.optJSONObject(AdSettings.entryKey) ?: continue
                                    try {
                                        val track = parseYoutubeSearchItem(music)
                                        list.add(track)
                                    } catch (e: JSONException) {
                                        Log.e("FMPLAYER", "Handled Exception ", e)
                                    }
                                }
                            }
                        }
                    }
                    list
                }

                3 -> {
                    parseYoutubeSearchResults(root)
                }

                // When an entry wraps its data under trackInfoKey, that inner object is used
                // instead. Entries whose availableFlagKey is false or absent are dropped, and a
                // missing top-level array yields an empty list.
                5, 6 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val collection = root.optJSONArray(AdSettings.itemsArrayKey)
                    if (collection != null) {
                        for (i in 0 until collection.length()) {
                            var parent = collection.optJSONObject(i) ?: continue
                            val detail = parent.optJSONObject(AdSettings.trackInfoKey)
                            if (detail != null) parent = detail
                            if (parent.optBoolean(AdSettings.availableFlagKey, false)) {
                                try {
                                    list.add(parseSoundCloudTrack(parent))
                                } catch (e: JSONException) {
                                    Log.e("FMPLAYER", "Handled Exception ", e)
                                }
                            }
                        }
                    }
                    list
                }

                7 -> {
                    parseEmbeddedTracks(root)
                }

                9 -> {
                    parseResultList(root)
                }

                else -> {
                    // Types with no case here, such as 8 and 11, parse to an empty list.
                    ArrayList()
                }
            }
            // Types outside 5, 6, 7, 9 and 11 take the next link from findNextLinkNode. A missing
            // node or a missing next object sets "end", and an empty page leaves nextCont null.
            if (type != 5 && type != 6 && type != 7 && type != 9 && type != 11) {
                val linkNode = findNextLinkNode(type, root)
                if (linkNode != null) {
                    val nextObj = linkNode.optJSONObject(AdSettings.settings2.nextLinkKey())
                    // optString does not return null, so href is null only when nextObj is null.
                    val href: String? = nextObj?.optString(AdSettings.settings2.hrefKey())
                    if (href != null) {
                        val j1 = JSONObject(Collections.singletonMap("h", href).toMap())
                        if (parsed.size > 0) {
                            parsed[0].tag = j1.toString()
                            nextCont = parsed[0].tag
                        }
                    } else if (parsed.size > 0) {
                        parsed[0].tag = "end"
                        nextCont = parsed[0].tag
                    }
                } else if (parsed.size > 0) {
                    parsed[0].tag = "end"
                    nextCont = parsed[0].tag
                }
            } else if (type == 7) {
                try {
                    val nextObj = root.getJSONObject("_links").optJSONObject("next")
                    if (parsed.size > 0) {
                        if (nextObj == null) {
                            parsed[0].tag = "end"
                            nextCont = parsed[0].tag
                        } else {
                            val m = HashMap<String, String>()
                            m["h"] = nextObj.getString("href")
                            parsed[0].tag = JSONObject(m.toMap()).toString()
                            nextCont = parsed[0].tag
                        }
                    }
                } catch (e: JSONException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                }
            } else if (type == 9) {
                // As in resolveNextPage, a headers object without "next" produces a plain "end"
                // tag.
                val headers = root.optJSONObject("headers")
                if (parsed.size > 0) {
                    if (headers != null && headers.has("next")) {
                        val m = HashMap<String, String>()
                        m["h"] = headers.optString("next", "end")
                        parsed[0].tag = JSONObject(m.toMap()).toString()
                        nextCont = parsed[0].tag
                    } else {
                        parsed[0].tag = "end"
                        nextCont = parsed[0].tag
                    }
                }
            } else if (parsed.size > 0) {
                parsed[0].tag = root.optString("next_href", "end")
                nextCont = parsed[0].tag
            }
            parsed
        }
        // nextCont is still null when no branch assigned it, for example after an empty page of a
        // non-12 type.
        return SearchResult(tracks2, nextCont, type)
    }

    /**
     * Returns the RadioHelper station list as one page, with the first station's tag as the
     * continuation, or "end" when the list is empty. getStations must return an ArrayList for the
     * cast to succeed.
     */
    fun emptyPage(type: Int): SearchResult {
        val stations = RadioHelper.getStations() as ArrayList<YouTubeTrack>
        return if (stations.size > 0) {
            SearchResult(stations, stations[0].tag, type)
        } else {
            SearchResult(stations, "end", type)
        }
    }

    /**
     * Loads the first page for a type. A request URL is built from query, or from continuation for
     * type 2, and a null URL returns an empty "end" result. Type 11 treats query as a feed URL and
     * parses XML from it. Every other type fetches text with the shared headers and parses JSON,
     * or a JSON array for type 12. The token then comes from incrementOffsetToken or
     * resolveNextPage. A null body gives an empty "end" result, and a malformed top-level JSON
     * body throws JSONException.
     */
    @Throws(JSONException::class)
    fun loadTracks(context: Context, type: Int, query: String?, continuation: String?): SearchResult {
        val requestUrl: String? = when (type) {
            0 -> {
                // URLEncoder turns spaces into '+' and escapes reserved characters, so "a b&c"
                // becomes "a+b%26c". The JVM always supports UTF-8. A null query leaves encoded
                // null, buildRequestUrl then returns null, and the call ends with an empty "end"
                // result.
                var encoded: String? = null
                if (query != null) {
                    encoded = try {
                        URLEncoder.encode(query, "utf-8")
                    } catch (ignored: UnsupportedEncodingException) {
                        null
                    }
                    encoded?.replace(" ", "+")
                }
                buildRequestUrl(AdSettings.ytSearchUrl, encoded)
            }

            1 -> {
                var encoded: String? = null
                if (query != null) {
                    encoded = try {
                        URLEncoder.encode(query, "utf-8")
                    } catch (ignored: UnsupportedEncodingException) {
                        null
                    }
                    encoded?.replace(" ", "+")
                }
                buildRequestUrl(AdSettings.ytSearchAltUrl, encoded)
            }

            // Type 2 uses continuation, not query, and appends it to the search base; a null
            // continuation is concatenated as the text "null".
            2 -> {
                AdSettings.hearThisSearchBase + continuation
            }

            3 -> {
                var encoded: String? = null
                if (query != null) {
                    encoded = try {
                        URLEncoder.encode(query, "utf-8")
                    } catch (ignored: UnsupportedEncodingException) {
                        null
                    }
                    encoded?.replace(" ", "+")
                }
                buildRequestUrl(AdSettings.scSearchUrl, encoded)
            }

            // The page suffix and "-1" are joined to the template before formatting, so query
            // fills the template's format placeholders.
            5 -> {
                val urlFormat = AdSettings.jamendoUrlFormat
                val suffix = AdSettings.pageSuffix
                synchronized(AppInfo.instance) {}
                String.format(
                    urlFormat + suffix + "-1",
                    query
                )
            }

            7 -> {
                StringBuilder("http://")
                    .append(AdSettings.radioBaseScheme)
                    .append(AdSettings.radioHost)
                    .append(if (query != null) query.replace("download_path://", "") else null)
                    .toString()
            }

            8 -> {
                var encoded: String? = null
                if (query != null) {
                    encoded = try {
                        URLEncoder.encode(query, "utf-8")
                    } catch (ignored: UnsupportedEncodingException) {
                        null
                    }
                    encoded?.replace(" ", "+")
                }
                // A null encoded value is formatted as the text "null" by String.format.
                String.format(AdSettings.formatUrl, encoded)
            }

            9 -> {
                val apiBase = AdSettings.settings2.jamendoBaseUrl() +
                        if (query != null) query.replace("jamendo_path://", "") else null
                if (Options.jamendoClientId == null) {
                    Options.jamendoClientId = ""
                }
                apiBase.replace(
                    AdSettings.jamendoClientIdPlaceholder,
                    Options.jamendoClientId!!
                )
            }

            // Type 11 uses query itself as the feed URL; a null query returns the empty "end"
            // result below.
            11 -> {
                query
            }

            // incrementOffsetToken later increments the number after the first '=' in this URL, so
            // the joined base, path and suffix must end in '=' plus digits; for example a URL
            // ending in "page=1" gives "page=2" next.
            12 -> {
                StringBuilder()
                    .append(AdSettings.hearThisBaseUrl)
                    .append(if (query != null) query.replace("hearthis_path://", "") else null)
                    .append(AdSettings.hearThisSuffix)
                    .toString()
            }

            else -> {
                null
            }
        }
        if (requestUrl == null) {
            return SearchResult(ArrayList(), "end", type)
        }
        // Type 11 bypasses the shared headers and executeForText, calls the client directly, and
        // always returns from this block.
        if (type == 11) {
            var body: InputStream? = null
            try {
                val request2 = okhttp3.Request.Builder()
                request2.url(requestUrl)
                val resp = HttpClients.client.newCall(request2.build()).execute()
                // Only a 200 response is read; any other code leaves body null and the method
                // returns an empty "end" result. The stream taken from the body source is closed
                // in the finally block after parsing.
                if (resp.code == 200) {
                    body = try {
                        val responseBody = resp.body
                        if (responseBody != null) responseBody.source().inputStream() else null
                    } catch (e: OutOfMemoryError) {
                        BaseApplication.analytics.logEvent("Out of memory: request in SystemUtil", null)
                        Log.e("FMPLAYER", "Handled Exception ", e)
                        null
                    } catch (e: Exception) {
                        Log.e("FMPLAYER", "Handled Exception ", e)
                        null
                    }
                }
            } catch (e: Exception) {
                // When the call itself fails and no active network is reported, a SettingsRunnable
                // with argument 1 is posted to the main Looper; the exception is logged either
                // way.
                val connManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connManager.activeNetworkInfo == null) {
                    Handler(Looper.getMainLooper())
                        .post(
                            SettingsRunnable(
                                context,
                                1
                            )
                        )
                }
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
            return if (body != null) {
                val tracks = ArrayList<YouTubeTrack>()
                try {
                    val factory = XmlPullParserFactory.newInstance()
                    factory.isNamespaceAware = true
                    val parser = factory.newPullParser()
                    // A null encoding lets the pull parser detect the encoding from the stream.
                    parser.setInput(body, null as String?)
                    var eventType = parser.eventType
                    // The first title, description and image belong to the channel, later ones to its items
                    var enclosureUrl: String? = null
                    var channelTitle: String? = null
                    var channelDescription: String? = null
                    var channelImage: String? = null
                    var itemTitle: String? = null
                    var itemDescription: String? = null
                    var itemImage: String? = ""
                    var textValue: String? = ""
                    var artist: String? = ""
                    var author: String? = ""
                    var duration: String? = ""
                    // The numbers are XmlPullParser event constants: 1 is END_DOCUMENT, 2
                    // START_TAG, 3 END_TAG and 4 TEXT. The loop runs until the document ends or
                    // the channel end tag breaks out of it.
                    while (eventType != 1) {
                        // name is null for text events; the comparisons below then simply fail.
                        val tag = parser.name
                        when (eventType) {
                            2 -> {
                                if (tag == "enclosure") {
                                    enclosureUrl = parser.getAttributeValue(null, "url")
                                } else if (tag == "image") {
                                    var link: String? = parser.getAttributeValue(null, "href")
                                    if (channelImage == null) {
                                        channelImage = link
                                        link = itemImage
                                    }
                                    if (link != null && link.contains("w1400_h1400")) {
                                        link = link.replace("w1400_h1400", "w400_h400")
                                    }
                                    itemImage = link
                                    if (channelImage != null && channelImage.contains("w1400_h1400")) {
                                        channelImage = channelImage.replace("w1400_h1400", "w400_h400")
                                    }
                                }
                            }

                            3 -> {
                                // Titles and descriptions are assigned at their end tags from the
                                // last text seen, so the text event inside the element must come
                                // before this point.
                                if (tag == "title") {
                                    // Only &amp; is unescaped here. The parser itself decodes
                                    // standard entities, so this handles titles that were
                                    // double-escaped.
                                    if (textValue != null && textValue.contains("&amp;")) {
                                        textValue = textValue.replace("&amp;", "&")
                                    }
                                    if (channelTitle == null) {
                                        channelTitle = textValue
                                    } else {
                                        itemTitle = textValue
                                    }
                                } else if (tag == "description") {
                                    // The first description end tag fills channelDescription;
                                    // every later one becomes the current item's description,
                                    // which the fallback URL lookup reads.
                                    if (channelDescription == null) {
                                        channelDescription = textValue
                                    } else {
                                        itemDescription = textValue
                                    }
                                } else if (tag == "artist") {
                                    // artist, author and duration keep their values until
                                    // overwritten, so a later item without these tags reuses the
                                    // previous item's values.
                                    artist = textValue
                                } else if (tag == "duration") {
                                    duration = textValue
                                } else if (tag == "author") {
                                    author = textValue
                                } else if (tag == "item") {
                                    // Items with no enclosure fall back to a URL found in the
                                    // description. If none is found, the item is skipped.
                                    if (enclosureUrl == null) {
                                        enclosureUrl = TrackBuilder.findUrl(itemDescription)
                                    }
                                    // An item is dropped when it has no URL at all or its URL
                                    // contains any marker in TrackBuilder.suffixes.
                                    var excluded = enclosureUrl == null
                                    for (marker in TrackBuilder.suffixes) {
                                        if (enclosureUrl?.contains(marker) == true) {
                                            excluded = true
                                            break
                                        }
                                    }
                                    if (!excluded) {
                                        // Falls back to author when artist is null, empty or only
                                        // whitespace; for example an artist of "  " uses author
                                        // instead.
                                        var blank = true
                                        if (artist != null) {
                                            for (i in 0 until artist.length) {
                                                if (!Character.isWhitespace(artist[i])) {
                                                    blank = false
                                                    break
                                                }
                                            }
                                        }
                                        // The feed's channel title and image are passed along with
                                        // every item's own fields.
                                        tracks.add(
                                            TrackBuilder.build(
                                                enclosureUrl,
                                                itemTitle,
                                                itemImage,
                                                duration,
                                                channelTitle,
                                                if (blank) author else artist,
                                                channelImage
                                            )
                                        )
                                    }
                                    // The next item starts without an enclosure of its own
                                    enclosureUrl = null
                                } else if (tag == "channel") {
                                    // break leaves the while loop, so parsing stops at the
                                    // channel's end tag and the rest of the document is ignored.
                                    break
                                }
                                // Reset after every end tag, so text from one element does not
                                // reach the next element's end; an element with no text therefore
                                // reads as empty.
                                textValue = ""
                            }

                            4 -> {
                                // next() reports character data as one text event, which is then
                                // held until the next end tag.
                                textValue = parser.text
                            }
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                } catch (e: IOException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                } finally {
                    // Runs after success or a parse error, so the response stream is closed on
                    // both paths.
                    body?.closeQuietly()
                }
                // Feed results form a single page, so the first track's tag is set to "end" and no
                // further page is requested.
                if (tracks.size > 0) {
                    tracks[0].tag = "end"
                    SearchResult(tracks, tracks[0].tag, type)
                } else {
                    SearchResult(tracks, "end", type)
                }
            } else {
                SearchResult(ArrayList(), "end", type)
            }
        }
        // All remaining types share this request; the headers match fetchPage.
        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(requestUrl)
        requestBuilder.addHeader("user-agent", UserAgentProvider.factory.get(context).userAgent)
        requestBuilder.addHeader(
            "accept",
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8"
        )
        requestBuilder.addHeader(AdSettings.apiVersionHeader, "2")
        requestBuilder.addHeader(
            AdSettings.dateHeader,
            "2." + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        )
        val body = HttpClients.instance.executeForText(context, requestBuilder.build())
        if (body != null) {
            // Type 12 first pages are parsed like fetchPage's type 12 branch. An empty result
            // returns "end" without touching the URL, so incrementOffsetToken only runs on a
            // non-empty page.
            if (type == 12) {
                val array = JSONArray(body)
                val parsedTracks = ArrayList<YouTubeTrack>()
                try {
                    for (i in 0 until array.length()) {
                        val track = array.optJSONObject(i)
                        val parsed = TrackParsers.parser.parseHearThisTrack(track) ?: continue
                        parsedTracks.add(parsed)
                    }
                } catch (e: JSONException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                }
                return if (parsedTracks.size > 0) {
                    val nextPagePart = incrementOffsetToken(parsedTracks, requestUrl)
                    SearchResult(parsedTracks, nextPagePart, type)
                } else {
                    SearchResult(ArrayList(), "end", type)
                }
            }
            // A body containing AdSettings.noResultsMarker anywhere is treated as no results
            // before any JSON parsing is tried.
            if (body.contains(AdSettings.noResultsMarker)) {
                return SearchResult(ArrayList(), "end", type)
            }
            val root = JSONObject(body)
            val parsed = when (type) {
                0 -> {
                    parseYoutubePlaylistResults(root)
                }

                // Type 1 first pages walk response root, data, items container and track
                // containers down to playlistEntryKey objects. Unlike the continuation path in
                // fetchPage, each track is also filtered through RadioHelper.isStationAllowed.
                1 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val responseRoot = root.optJSONObject(AdSettings.settings2.responseRootKey())
                    if (responseRoot != null) {
                        val contentsContainer = responseRoot.optJSONObject(AdSettings.settings2.dataKey())
                        if (contentsContainer != null) {
                            val sectionListRenderer = contentsContainer.optJSONObject(
                                AdSettings.settings2.itemsContainerKey()
                            )
                            if (sectionListRenderer != null) {
                                val sections = sectionListRenderer.optJSONArray(
                                    AdSettings.settings2.dataKey()
                                )
                                if (sections != null) {
                                    for (i in 0 until sections.length()) {
                                        val section = sections.optJSONObject(i) ?: continue
                                        val shelf = section.optJSONObject(
                                            AdSettings.settings2.trackContainerKey()
                                        ) ?: continue
                                        val contentsArr = shelf.optJSONArray(
                                            AdSettings.settings2.dataKey()
                                        ) ?: continue
                                        for (j in 0 until contentsArr.length()) {
                                            val contentItem =
                                                contentsArr.optJSONObject(j) ?: continue
                                            val content = contentItem.optJSONObject(
                                                AdSettings.playlistEntryKey
                                            ) ?: continue
                                            try {
                                                val track =
                                                    parseYoutubeSearchItemWithLength(content)
                                                if (RadioHelper.isStationAllowed(track)) {
                                                    list.add(track)
                                                }
                                            } catch (e: JSONException) {
                                                Log.e("FMPLAYER", "Handled Exception ", e)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    list
                }

                // Type 2 first pages follow the same nested album path as findTracksNode, down to
                // entryKey objects, parse each with parseYoutubeSearchItem and keep only tracks
                // that RadioHelper.isStationAllowed accepts.
                2 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val responseRoot = root.optJSONObject(AdSettings.settings2.responseRootKey())
                    if (responseRoot != null) {
                        val contentsContainer = responseRoot.optJSONObject(AdSettings.settings2.dataKey())
                        if (contentsContainer != null) {
                            val sectionListRenderer = contentsContainer.optJSONObject(AdSettings.albumKey)
                            if (sectionListRenderer != null) {
                                val sections = sectionListRenderer.optJSONArray(
                                    AdSettings.secondaryItemsKey
                                )
                                if (sections != null) {
                                    for (i in 0 until sections.length()) {
                                        val section = sections.optJSONObject(i) ?: continue
                                        val shelf = section.optJSONObject(AdSettings.itemWrapperKey) ?: continue
                                        val contentsRenderer = shelf.optJSONObject(AdSettings.itemDetailKey) ?: continue
                                        val contentsWrapper = contentsRenderer.optJSONObject(
                                            AdSettings.settings2.itemsContainerKey()
                                        ) ?: continue
                                        val contentsArr = contentsWrapper.optJSONArray(
                                            AdSettings.settings2.dataKey()
                                        ) ?: continue
                                        for (j in 0 until contentsArr.length()) {
                                            val contentItem =
                                                contentsArr.optJSONObject(j) ?: continue
                                            val playlist = contentItem.optJSONObject(
                                                AdSettings.settings2.trackContainerKey()
                                            ) ?: continue
                                            val trackContentsArr = playlist.optJSONArray(
                                                AdSettings.settings2.dataKey()
                                            ) ?: continue
                                            for (k in 0 until trackContentsArr.length()) {
                                                val trackItem =
                                                    trackContentsArr.optJSONObject(k) ?: continue
                                                val trackContentsRenderer = trackItem.optJSONObject(
                                                    AdSettings.mediaListKey
                                                ) ?: continue
                                                val trackContents =
                                                    trackContentsRenderer.optJSONArray(
                                                        AdSettings.settings2.dataKey()
                                                    ) ?: continue
                                                for (m in 0 until trackContents.length()) {
                                                    val trackRoot =
                                                        trackContents.optJSONObject(m) ?: continue
                                                    val musicTrack = trackRoot.optJSONObject(
                                                        AdSettings.entryKey
                                                    ) ?: continue
                                                    try {
                                                        val track =
                                                            parseYoutubeSearchItem(
                                                                musicTrack
                                                            )
                                                        if (RadioHelper.isStationAllowed(track)) {
                                                            list.add(track)
                                                        }
                                                    } catch (e: JSONException) {
                                                        Log.e("FMPLAYER", "Handled Exception ", e)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    list
                }

                3 -> {
                    parseYoutubePlaylistResults(root)
                }

                // Same trackInfoKey unwrap and availability check as fetchPage, plus the
                // isStationAllowed filter.
                5, 6 -> {
                    val list = ArrayList<YouTubeTrack>()
                    val collection = root.optJSONArray(AdSettings.itemsArrayKey)
                    for (i in 0 until collection.length()) {
                        var parent = collection.optJSONObject(i)
                        val detail = parent.optJSONObject(AdSettings.trackInfoKey)
                        if (detail != null) parent = detail
                        if (parent.optBoolean(AdSettings.availableFlagKey, false)) {
                            try {
                                val track = parseSoundCloudTrack(parent)
                                if (RadioHelper.isStationAllowed(track)) {
                                    list.add(track)
                                }
                            } catch (e: JSONException) {
                                Log.e("FMPLAYER", "Handled Exception ", e)
                            }
                        }
                    }
                    list
                }

                7 -> {
                    parseEmbeddedTracks(root)
                }

                // Type 8 reads the "result" array and parses each entry as a radio station;
                // entries that throw are logged and skipped. findTracksNode has no path for type
                // 8, so resolveNextPage always gives "end".
                8 -> {
                    val stations = ArrayList<YouTubeTrack>()
                    val results = root.optJSONArray("result")
                    if (results != null) {
                        for (i in 0 until results.length()) {
                            try {
                                stations.add(parseRadioStation(results.optJSONObject(i)))
                            } catch (e: JSONException) {
                                Log.e("FMPLAYER", "Handled Exception ", e)
                            }
                        }
                    }
                    stations
                }

                9 -> {
                    parseResultList(root)
                }

                else -> {
                    ArrayList()
                }
            }
            // resolveNextPage both writes the token onto parsed[0].tag and returns it, so the list
            // and the result carry the same value.
            return SearchResult(
                parsed,
                resolveNextPage(type, root, parsed),
                type
            )
        } else {
            // A null body from executeForText is reported as an empty last page.
            val tracks3 = ArrayList<YouTubeTrack>()
            return SearchResult(tracks3, "end", type)
        }
    }
}
