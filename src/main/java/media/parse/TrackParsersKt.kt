/*
 * Turns JSON objects from several music and radio sources into YouTubeTrack records, and walks
 * nested response trees to collect lists of them. Each single-item parser creates a new
 * YouTubeTrack, gives it a path made of a source prefix plus an id (or a bare video id for YouTube
 * items), stamps addedTime with the current clock, and stores the artist and title along with
 * lowercased copies in album and header. The list parsers loop over arrays and call the
 * single-item parsers. Each item sits in its own try block, so a JSONException from one item is
 * logged and only that item is skipped. YouTube-shaped input is read through key constants from
 * AdSettings, and parseRadioStation also makes an HTTP request through HttpClients and reads the
 * response body before it returns.
 */
package media.parse

import android.util.Log
import app.constants.AdSettings
import app.constants.HttpClients
import app.constants.RadioHelper
import app.ui.ElapsedTime
import app.youtube.playlist.YouTubeTrack
import org.json.JSONException
import org.json.JSONObject
import app.util.UrlUtils
import java.util.Locale

/**
 * Every field is read with getString or getInt, so one missing or unconvertible key throws
 * JSONException and no track is returned. For example, artistName "Foo Bar" gives artist "Foo Bar"
 * and album "foo bar". The state is set to 1, as parseJamendoTrack also does.
 */
@Throws(JSONException::class)
fun parseDownloadTrack(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    track.setPath("download_path://" + json.getString("downloadPath"))
    val artistName = json.getString("artistName")
    track.artist = artistName
    // Locale.ROOT keeps lowercasing independent of the device language, so a Turkish locale, for
    // example, does not turn "I" into a dotless i.
    val locale = Locale.ROOT
    val lowerArtist = artistName.lowercase(locale)
    track.album = lowerArtist
    track.addedTime = System.currentTimeMillis()
    track.hash = json.getString("licenseTitle")
    track.state = 1
    // The folder is built from the integer albumId, so a value that cannot be read as an int makes
    // the whole item fail.
    track.setFolder("albumTag:" + json.getInt("albumId"))
    // Both extension and source receive the same trackImage value.
    track.extension = json.getString("trackImage")
    track.source = json.getString("trackImage")
    val title = json.getString("title")
    track.title = title
    val lowerTitle = title.lowercase(locale)
    track.header = lowerTitle
    // The duration string is stored as given, unlike parseSoundCloudTrack, which formats a number
    // of seconds.
    track.channel = json.getString("duration")
    return track
}

/**
 * Reads _embedded.tracks. A missing object or array gives an empty list, and per-item JSON errors
 * never escape, so callers always get a list.
 */
fun parseEmbeddedTracks(json: JSONObject): ArrayList<YouTubeTrack> {
    val trackList = ArrayList<YouTubeTrack>()
    val embedded = json.optJSONObject("_embedded")
    if (embedded != null) {
        val array = embedded.optJSONArray("tracks")
        if (array != null) {
            val i = array.length()

            for (index in 0 until i) {
                try {
                    // getJSONObject throws when an element is not an object. The catch below skips
                    // that element, and the rest keep their order.
                    val result = array.getJSONObject(index)
                    val track = parseDownloadTrack(result)
                    trackList.add(track)
                } catch (exception: JSONException) {
                    Log.e("FMPLAYER", "Handled Exception ", exception)
                }
            }
        }
    }

    return trackList
}

/**
 * Same pattern as parseEmbeddedTracks, applied to the top-level "results" array and delegating to
 * parseJamendoTrack.
 */
fun parseResultList(json: JSONObject): ArrayList<YouTubeTrack> {
    val trackList = ArrayList<YouTubeTrack>()
    val resultArray = json.optJSONArray("results")
    if (resultArray != null) {
        val i = resultArray.length()

        for (index in 0 until i) {
            try {
                val result = resultArray.getJSONObject(index)
                val track = parseJamendoTrack(result)
                trackList.add(track)
            } catch (exception: JSONException) {
                Log.e("FMPLAYER", "Handled Exception ", exception)
            }
        }
    }

    return trackList
}

/**
 * artist_name and album_name are optional, because optString yields "" when they are missing. id,
 * license_ccurl, image, album_image and name are required and throw when absent.
 */
@Throws(JSONException::class)
fun parseJamendoTrack(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    track.setPath("jamendo_path://" + json.getString("id"))
    val artistName = json.optString("artist_name")
    track.artist = artistName
    val locale = Locale.ROOT
    val lowerArtist = artistName.lowercase(locale)
    track.album = lowerArtist
    // album_name goes into thumbnail, and its lowercased form goes into genre.
    val genre = json.optString("album_name")
    track.thumbnail = genre
    track.genre = genre.lowercase(locale)
    track.addedTime = System.currentTimeMillis()
    track.hash = json.getString("license_ccurl")
    track.state = 1
    // Unlike parseDownloadTrack, extension and source take two different image fields here.
    track.extension = json.getString("image")
    track.source = json.getString("album_image")
    val title = json.getString("name")
    track.title = title
    val lowerTitle = title.lowercase(locale)
    track.header = lowerTitle
    return track
}

@Throws(JSONException::class)
fun parseSoundCloudTrack(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    track.setPath("soundcloud://" + json.getString("id"))
    track.addedTime = System.currentTimeMillis()
    val locale = Locale.ROOT
    val title = json.getString("title")
    // Titles of the form "Artist - Title" are split into both parts
    val dash = Regex("-").split(title).toTypedArray()

    var artist = ""

    val split: String
    // Only an exact two-part split is used. "Foo - Bar" gives artist "Foo" and title "Bar", and
    // "Foo-Bar" splits the same way. "A - B - C" has three parts, so the whole title is kept and
    // the artist stays "".
    if (dash.size == 2) {
        // trim { it <= ' ' } strips leading and trailing spaces and control characters, like
        // Java's String.trim.
        artist = dash[0].trim { it <= ' ' }
        split = dash[1].trim { it <= ' ' }
    } else split = title

    // album and header come from the artist split out of the title. The later assignments to
    // track.artist change artist only, so album keeps this earlier value.
    track.setArtist(artist)
    val lowerArtist = artist.lowercase(locale)
    track.album = lowerArtist
    track.title = split
    val lowerTitle = split.lowercase(locale)
    track.header = lowerTitle
    // With a null fallback, a missing track artwork_url gives null, and that triggers the lookup
    // under "user".
    var url = json.optString("artwork_url", null)
    if (url == null) {
        val userObject = json.optJSONObject("user")
        if (userObject != null) {
            url = userObject.optString("artwork_url", null)
        }
    }

    if (url != null) {
        // Every occurrence of "large" is replaced, so a name ending "abc-large.jpg" becomes
        // "abc-t300x300.jpg".
        url = url.replace("large", "t300x300")
    }

    // thumbnail gets album_title, which is "" when missing because optString is used.
    val publisherMetadata = json.optJSONObject("publisher_metadata")
    if (publisherMetadata != null) {
        // The publisher's artist, when it names one; otherwise the name split from the title stays.
        track.artist = publisherMetadata.optString("artist").ifBlank { artist }
        track.thumbnail = publisherMetadata.optString("album_title")
    } else {
        track.artist = json.optString("artist").ifBlank { artist }
        track.thumbnail = json.optString("album_title")
    }

    // When neither the track nor its user has artwork, url is still null here, and extension and
    // source are set to null.
    track.extension = url
    track.source = url
    // Integer division truncates. For example, 215999 ms becomes 215 seconds before being passed
    // to ElapsedTime.format.
    val duration = json.getLong("duration") / 1000
    track.setChannel(ElapsedTime.format(duration))
    return track
}

/**
 * The path is the raw video id with no prefix. If the title runs array is empty, artist, title,
 * album and header stay unset, but the track is still returned. A missing thumbnail array or an
 * empty one throws, which rejects the item.
 */
@Throws(JSONException::class)
fun parseYoutubeSearchItem(json: JSONObject): YouTubeTrack {
    // title is later reused to hold the thumbnail url and then the length text. track.title has
    // already been assigned by that point, so it is not affected.
    var title: String
    var artist: String
    val track = YouTubeTrack()
    track.path = json.getString(AdSettings.videoIdKey)
    track.addedTime = System.currentTimeMillis()
    val locale = Locale.ROOT
    val snippetObject = json.getJSONObject(AdSettings.titleKey)
    val localizedArray = snippetObject.getJSONArray(AdSettings.runsKey)
    if (localizedArray.length() > 0) {
        title = localizedArray.getJSONObject(0).getString(AdSettings.textKey)
        val dash = Regex("-").split(title).toTypedArray()
        artist = ""

        if (dash.size == 2) {
            artist = dash[0].trim { it <= ' ' }
            title = dash[1].trim { it <= ' ' }
        }

        track.setArtist(artist)
        val lowerArtist = artist.lowercase(locale)
        track.album = lowerArtist
        track.title = title
        val lowerTitle = title.lowercase(locale)
        track.header = lowerTitle
    }

    val thumbObject = json.getJSONObject(AdSettings.thumbnailKey)
    val thumbArray = thumbObject.getJSONArray(AdSettings.thumbnailsKey)
    // Only the first thumbnail entry is read, so an empty thumbnails array throws JSONException.
    val thumbDetails = thumbArray.getJSONObject(0)
    title = thumbDetails.getString(AdSettings.urlKey)
    // Urls that already start with "http" (including "https") are kept as they are. Any other url
    // is joined with "https:" through UrlUtils.concat.
    if (!title.startsWith("http")) {
        title = UrlUtils.concat("https:", title)
    }

    track.extension = title
    track.source = title
    // The length block is optional. If it is missing or its runs array is empty, channel stays
    // unset rather than the item failing.
    val durationObject = json.optJSONObject(AdSettings.lengthKey)
    if (durationObject != null) {
        val localizedLengthArray = durationObject.optJSONArray(AdSettings.runsKey)
        if (localizedLengthArray != null && localizedLengthArray.length() > 0) {
            title = localizedLengthArray.getJSONObject(0).getString(AdSettings.textKey)
            track.channel = title
        }
    }

    return track
}

/**
 * Follows the same steps as parseYoutubeSearchItem, except that the title is read under
 * videoTitleKey.
 */
@Throws(JSONException::class)
fun parseYoutubeVideoItem(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    track.path = json.getString(AdSettings.videoIdKey)
    track.addedTime = System.currentTimeMillis()
    val locale = Locale.ROOT
    val snippetObject = json.getJSONObject(AdSettings.videoTitleKey)
    val localizedArray = snippetObject.getJSONArray(AdSettings.runsKey)
    if (localizedArray.length() > 0) {
        var title = localizedArray.getJSONObject(0).getString(AdSettings.textKey)
        val dash = Regex("-").split(title).toTypedArray()
        var artist = ""

        if (dash.size == 2) {
            artist = dash[0].trim { it <= ' ' }
            title = dash[1].trim { it <= ' ' }
        }

        track.setArtist(artist)
        val lowerArtist = artist.lowercase(locale)
        track.album = lowerArtist
        track.title = title
        val lowerTitle = title.lowercase(locale)
        track.header = lowerTitle

    }

    val thumbObject = json.getJSONObject(AdSettings.thumbnailKey)
    val thumbArray = thumbObject.getJSONArray(AdSettings.thumbnailsKey)
    val thumbDetails = thumbArray.getJSONObject(0)
    var url = thumbDetails.getString(AdSettings.urlKey)
    if (!url.startsWith("http")) {
        url = UrlUtils.concat("https:", url)
    }

    track.extension = url
    track.source = url
    val durationObject = json.optJSONObject(AdSettings.lengthKey)
    if (durationObject != null) {
        val localizedLengthArray = durationObject.optJSONArray(AdSettings.runsKey)
        if (localizedLengthArray != null && localizedLengthArray.length() > 0) {
            val title = localizedLengthArray.getJSONObject(0).getString(AdSettings.textKey)
            track.channel = title
        }
    }

    return track
}

/**
 * Unlike parseYoutubeSearchItem, the id comes from altVideoIdKey and the length block under
 * lengthTextKey is required. getJSONObject and getJSONArray throw when it is absent, so items
 * without a length are rejected.
 */
@Throws(JSONException::class)
fun parseYoutubeSearchItemWithLength(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    track.path = json.getString(AdSettings.altVideoIdKey)
    track.addedTime = System.currentTimeMillis()
    val locale = Locale.ROOT
    val snippetObject = json.getJSONObject(AdSettings.titleKey)
    val localizedArray = snippetObject.getJSONArray(AdSettings.runsKey)
    if (localizedArray.length() > 0) {
        var title = localizedArray.getJSONObject(0).getString(AdSettings.textKey)
        val dash = Regex("-").split(title).toTypedArray()
        var artist = ""

        if (dash.size == 2) {
            artist = dash[0].trim { it <= ' ' }
            title = dash[1].trim { it <= ' ' }
        }

        track.setArtist(artist)
        val lowerArtist = artist.lowercase(locale)
        track.album = lowerArtist
        track.title = title
        val lowerTitle = title.lowercase(locale)
        track.header = lowerTitle
    }

    val thumbObject = json.getJSONObject(AdSettings.thumbnailKey)
    val thumbArray = thumbObject.getJSONArray(AdSettings.thumbnailsKey)
    val thumbDetails = thumbArray.getJSONObject(0)
    var url = thumbDetails.getString(AdSettings.urlKey)
    if (!url.startsWith("http")) {
        url = UrlUtils.concat("https:", url)
    }

    track.extension = url
    track.source = url
    val durationObject = json.getJSONObject(AdSettings.lengthTextKey)
    val localizedLengthArray = durationObject.getJSONArray(AdSettings.runsKey)
    if (localizedLengthArray.length() > 0) {
        val title = localizedLengthArray.getJSONObject(0).getString(AdSettings.textKey)
        track.channel = title
    }

    return track
}

/**
 * station_id, callsign and band are required and throw before any network work happens. band
 * becomes the artist and the lowercased album, and callsign becomes the title and header.
 */
@Throws(JSONException::class)
fun parseRadioStation(json: JSONObject): YouTubeTrack {
    val track = YouTubeTrack()
    val locale = Locale.ROOT
    val stationId = json.getString("station_id")
    track.setPath("radio://" + stationId)
    track.addedTime = System.currentTimeMillis()
    val callSign = json.getString("callsign")
    val band = json.getString("band")
    track.artist = band
    val lowerArtist = band.lowercase(locale)
    track.album = lowerArtist
    track.title = callSign
    val lowerTitle = callSign.lowercase(locale)
    track.header = lowerTitle
    var responseText: String? = null

    // The station id is substituted into the AdSettings format string to build the details request
    // url.
    val urlString = String.format(AdSettings.stationDetailsUrlFormat, stationId)

    val webRequest = HttpClients.buildRequest(urlString)

    // A null body skips parsing, which leaves extension and source unset on the returned track.
    val stationDetailsJson = HttpClients.fetchBody(null, webRequest)
    if (stationDetailsJson != null) {
        // JSON errors in the details response are caught here. The track is still returned without
        // an image, and only errors from the first three fields reach the caller.
        try {
            val stationDetails = JSONObject(stationDetailsJson)
            val stationArray = stationDetails.optJSONArray("result")
            if (stationArray != null) {
                val i = stationArray.length()

                // The first non-blank image url of any station is used
                categories@ for (index in 0 until i) {
                    val categoryObject = stationArray.optJSONObject(index)
                    if (categoryObject != null) {
                        // getJSONArray throws when a category lacks "stations". That jumps to the
                        // catch and ends the search, even if later categories hold an image.
                        val stations = categoryObject.getJSONArray("stations")
                        val j = stations.length()

                        for (jindex in 0 until j) {
                            val stationObject = stations.getJSONObject(jindex)
                            if (stationObject != null) {
                                // optString gives "" for a missing key, so the blank check rejects
                                // both missing and whitespace-only urls.
                                val tempUrl = stationObject.optString("imageurl")
                                if (!tempUrl.isNullOrBlank()) {
                                    responseText = tempUrl
                                    break@categories
                                }
                            }
                        }
                    }
                }
            }
        } catch (exception: JSONException) {
            Log.e("FMPLAYER", "Handled Exception ", exception)
        }
    }

    // responseText is non-null only when the loop found a url and broke out.
    if (responseText != null) {
        track.extension = responseText
        track.source = responseText
    }

    return track
}

/**
 * The walk goes from the contents object through section entries, then shelves, then shelf items.
 * Each item may carry a search item, a video item, or both, and each is parsed separately. Search
 * items are added without filtering, while video items are added only if
 * RadioHelper.isStationAllowed accepts them. Any missing level is skipped, so an unexpected shape
 * yields an empty list.
 */
fun parseYoutubeSearchResults(json: JSONObject): ArrayList<YouTubeTrack> {
    val list = ArrayList<YouTubeTrack>()
    val contentsObject = json.optJSONObject(AdSettings.responseContentsKey)
    if (contentsObject != null) {
        val sections = contentsObject.optJSONArray(AdSettings.sectionListKey)
        if (sections != null) {
            val length = sections.length()
            for (i in 0 until length) {
                val sectionEntry = sections.optJSONObject(i)
                if (sectionEntry != null) {
                    val sectionObject = sectionEntry.optJSONObject(AdSettings.sectionKey)
                    if (sectionObject != null) {
                        val shelves = sectionObject.optJSONArray(AdSettings.shelfListKey)
                        if (shelves != null) {
                            val length2 = shelves.length()
                            for (i2 in 0 until length2) {
                                val shelfEntry = shelves.optJSONObject(i2)
                                if (shelfEntry != null) {
                                    val shelfObject = shelfEntry.optJSONObject(AdSettings.shelfKey)
                                    if (shelfObject != null) {
                                        val shelfItems = shelfObject.optJSONArray(AdSettings.contentsKey)
                                        if (shelfItems != null) {
                                            val length3 = shelfItems.length()
                                            for (i3 in 0 until length3) {
                                                val entry = shelfItems.optJSONObject(i3)
                                                if (entry != null) {
                                                    val itemObject = entry.optJSONObject(AdSettings.searchItemKey)
                                                    if (itemObject != null) {
                                                        try {
                                                            val track = parseYoutubeSearchItem(itemObject)
                                                            list.add(track)
                                                        } catch (exception: JSONException) {
                                                            Log.e("FMPLAYER", "Handled Exception ", exception)
                                                        }
                                                    }
                                                }
                                                // This check sits outside the entry null check, so
                                                // the safe call is what keeps a null entry from
                                                // failing. An entry holding both kinds adds up to
                                                // two tracks.
                                                val videoObject = entry?.optJSONObject(AdSettings.videoItemKey)
                                                if (videoObject != null) {
                                                    try {
                                                        val videoTrack = parseYoutubeVideoItem(videoObject)
                                                        if (RadioHelper.isStationAllowed(videoTrack)) {
                                                            list.add(videoTrack)
                                                        }
                                                    } catch (exception: JSONException) {
                                                        Log.e("FMPLAYER", "Handled Exception ", exception)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    return list
}

/**
 * Parses playlist items results for the given JSONObject.
 *
 * @param json Input JSONObject.
 * @return ArrayList of the parsed playlist items as YouTubeTrack objects.
 */
fun parseYoutubePlaylistResults(json: JSONObject): ArrayList<YouTubeTrack> {
    // The walk goes through two nested contents objects to the playlist, and then to each entry's
    // shelf items. Unlike parseYoutubeSearchResults, both search items and video items must pass
    // RadioHelper.isStationAllowed.
    val list = ArrayList<YouTubeTrack>()
    val contentsObject = json.optJSONObject(AdSettings.responseContentsKey)
    if (contentsObject != null) {
        val innerContents = contentsObject.optJSONObject(AdSettings.contentsKey)
        if (innerContents != null) {
            val playlistObject = innerContents.optJSONObject(AdSettings.playlistKey)
            if (playlistObject != null) {
                val playlistItems = playlistObject.optJSONArray(AdSettings.contentsKey)
                if (playlistItems != null) {
                    val length = playlistItems.length()
                    for (i in 0 until length) {
                        val playlistEntry = playlistItems.optJSONObject(i)
                        if (playlistEntry != null) {
                            val shelfObject = playlistEntry.optJSONObject(AdSettings.shelfKey)
                            if (shelfObject != null) {
                                val shelfItems = shelfObject.optJSONArray(AdSettings.contentsKey)
                                if (shelfItems != null) {
                                    val length2 = shelfItems.length()
                                    for (i2 in 0 until length2) {
                                        val entry = shelfItems.optJSONObject(i2)
                                        if (entry != null) {
                                            val itemObject = entry.optJSONObject(AdSettings.searchItemKey)
                                            if (itemObject != null) {
                                                try {
                                                    val track = parseYoutubeSearchItem(itemObject)
                                                    if (RadioHelper.isStationAllowed(track)) {
                                                        list.add(track)
                                                    }
                                                } catch (exception: JSONException) {
                                                    Log.e("FMPLAYER", "Handled Exception ", exception)
                                                }
                                            }
                                            // The video item is checked even when a search item
                                            // was found, so one entry can add two tracks, in
                                            // search-then-video order.
                                            val videoObject = entry.optJSONObject(AdSettings.videoItemKey)
                                            if (videoObject != null) {
                                                try {
                                                    val videoTrack = parseYoutubeVideoItem(videoObject)
                                                    if (RadioHelper.isStationAllowed(videoTrack)) {
                                                        list.add(videoTrack)
                                                    }
                                                } catch (exception: JSONException) {
                                                    Log.e("FMPLAYER", "Handled Exception ", exception)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    return list
}
