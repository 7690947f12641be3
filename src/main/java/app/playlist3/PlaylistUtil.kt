/*
 * Builds playlists for the player. Remote playlist text is downloaded, XOR-unmasked, gunzipped and
 * parsed from tab-separated records into a SongGroup. prepareTracks turns a group's TrackInfo rows
 * into TrackItem objects, stores the group through AppDatabaseAccess and passes the result to a
 * PlaylistCallback. The region and country helpers build ad URL prefixes from LocaleSettings,
 * caching the detected codes in its fields so later calls skip detection. fetchPlaylist starts a
 * remote load on a background coroutine with a fixed 12-hour retention time.
 */
package app.playlist3

import android.util.Log
import app.constants.AdSettings
import app.constants.AppDispatchers
import app.constants.CipherUtil
import app.constants.HttpClients
import app.constants.LocaleSettings
import app.constants.lowercasePath
import app.database.AppDatabaseAccess
import app.files.FileUtils
import app.ui.ElapsedTime
import app.model.SongGroup
import app.model.TrackInfo
import app.model.TrackItem
import app.types.PlaylistType
import app.ui.ToastDialogs
import app.ui.handlers.AppHolder
import app.util.AppHelpers
import app.util.UrlUtils
import io.freemusic.R
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.Scanner
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PlaylistUtil {
    /**
     * Picks its track list from one of two sources. When useGroupTracks is set and group has at
     * least one item, one TrackItem is built per TrackInfo, the group is written to the database
     * and the stored ids are copied back. Otherwise tracks is passed through unchanged.
     */
    suspend fun prepareTracks(
        useGroupTracks: Boolean,
        group: SongGroup?,
        tracks: ArrayList<TrackItem>?,
        updateIds: Boolean,
        toLocalDb: Boolean,
        playlistId: Long,
        playlistName: String?,
        callback: PlaylistCallback?
    ) {
        val groupItems = group?.items
        var id = playlistId
        var list1: ArrayList<TrackItem>? = null
        var pid = 0L
        if (useGroupTracks && group != null && groupItems != null && groupItems.size > 0) {
            // FileUtils.instance is created here if it is absent, so the conversion below runs
            // whenever the group check above passes.
            var fileHelper = FileUtils.instance
            if (fileHelper == null) {
                fileHelper = FileUtils()
                FileUtils.instance = fileHelper
            }
            if (fileHelper != null) {
                list1 = ArrayList()
                for (info in groupItems) {
                    // TrackInfo fields go into differently named TrackItem setters, for example
                    // artist becomes the key and genre the display title. This mapping must match
                    // parsePlaylist, which fills the TrackInfo side.
                    val item = TrackItem()
                    item.id = info.id
                    item.setKey(info.artist)
                    item.setDisplayTitle(info.genre)
                    item.setArtistName(info.albumArtist)
                    item.setReserved(info.description)
                    item.setDisplayName(info.sortName)
                    item.setAlbumName(info.album)
                    // dateAdded takes the duration field, which parsePlaylist sets to the clock
                    // time of parsing, and the sort key is the formatted size.
                    item.dateAdded = info.duration
                    item.setDisplayName(info.sortName)
                    item.contentPath = info.label
                    item.setSortKey(ElapsedTime.format(info.size))
                    item.playState = info.bitrate
                    val kind = info.kind
                    if (kind != 0.toByte()) {
                        item.kind = kind
                    } else {
                        // Without a stored kind, tracks hosted on hearthis get 90, all others 70
                        val artist = item.key
                        item.kind = if (artist != null &&
                            (artist.contains("https://hearthis.at/") || artist.contains("https://api-v2.hearthis.at/"))
                        ) 90.toByte() else 70.toByte()
                    }
                    list1.add(item)
                }
            }
        } else {
            list1 = tracks
        }
        // An empty conversion and a null or empty tracks argument both end here with the error
        // toast. Nothing is written to the database, but the callback below still runs.
        if (list1 == null || list1.size == 0) {
            ToastDialogs.postMessageResource(AppHolder.getInstance(), R.string.error)
        } else if (useGroupTracks && group != null && groupItems != null && groupItems.size > 0) {
            // toLocalDb chooses between updating and inserting the whole group. The ids read below
            // are taken from group.items after this call.
            if (toLocalDb) {
                AppDatabaseAccess.updatePodcastPlaylistAndTracks(group)
            } else {
                AppDatabaseAccess.insertPodcastPlaylistAndTracks(group)
            }
            val tracks1 = group.items
            if (updateIds && tracks1 != null) {
                // Ids of zero or less are dropped before queueing, so ids [12, 0, 15] insert [12,
                // 15]. pid only serves as a temporary here.
                val list35 = ArrayList<Long>(tracks1.size)
                for (trackItem in tracks1) {
                    pid = trackItem.id
                    list35.add(pid)
                }
                val ids = ArrayList<Long>()
                for (id2 in list35) {
                    pid = id2
                    if (pid > 0L) {
                        ids.add(pid)
                    }
                }
                val queueDao = AppDatabaseAccess.database.playlistTrackDao()
                queueDao.insertTracks(ids, 5L)
            }
            // From here on the callback receives the group's id instead of playlistId.
            id = group.id
            // Copy the stored ids back onto the tracks handed to the callback
            if (tracks1 != null && tracks1.size == list1.size) {
                for (idx in 0 until groupItems.size) {
                    val orig = tracks1[idx]
                    val dest = list1[idx]
                    dest.id = orig.id
                    dest.playState = orig.bitrate
                }
            }
        }
        // Reached on every path, including the error path, where list1 may be null or empty.
        callback?.onPlaylistLoaded(id, playlistName, list1)
    }

    /**
     * Returns true when the playlist's stored timestamp is older than retentionTimeMs, and -1
     * turns expiry off. A missing timestamp counts as 0, so any ordinary positive retention
     * reports true for a playlist without one.
     */
    suspend fun checkIfRetentionTimePassed(
        retentionTimeMs: Long,
        playlistId: Long
    ): Boolean {
        if (retentionTimeMs == -1L) {
            return false
        }
        val timestamp: Long? = AppDatabaseAccess.database.playlistDao().getTimestamp(playlistId)
        return System.currentTimeMillis() - (timestamp ?: 0L) > retentionTimeMs
    }

    /**
     * The first record only creates the group and sets its url from field 4. Each later record
     * with at least four fields becomes a TrackInfo, and shorter records are skipped. An empty
     * stream returns null. A group with no qualifying track records is returned with its items
     * left unset.
     */
    fun parsePlaylist(stream: InputStream): SongGroup? {
        var group: SongGroup? = null
        var currentTrack: TrackInfo? = null
        val items = ArrayList<TrackInfo>()
        var delimiter = "\r\n"
        // Only "\r\n" separates records, so text that uses bare "\n" line endings is read as a
        // single record.
        val scanner = java.util.Scanner(stream).useDelimiter(delimiter)
        loop@ while (scanner.hasNext()) {
            val line = scanner.next()
            val parts = Regex("\t").split(line).toTypedArray()
            if (group == null) {
                // The first line describes the playlist itself
                group = SongGroup()
                val url3 = if (parts.size > 3) parts[3] else ""
                val url4 = if (parts.size > 4) parts[4] else ""
                group.url = url4
                group.name = ""
                group.artPath = ""
            } else if (parts.size >= 4) {
                currentTrack = TrackInfo()
                // A non-numeric kind field, or one outside -128..127, throws
                // NumberFormatException. It is not caught here, so one bad record ends the whole
                // parse. loadPlaylistFromUrl catches it and falls back to an empty group.
                val kind = parts[1].toByte()
                currentTrack.kind = kind
                var key: String? = parts[0]
                // Kinds 90 and 70 get the POD_ prefix and kind 60 gets JAT_. A key that already
                // carries its prefix is left alone, so parsing the same key again does not prefix
                // it twice.
                if (kind == 90.toByte()) {
                    if (key != null && !key.startsWith("POD_")) {
                        key = UrlUtils.prefixed("POD_", key)
                    }
                } else if (kind == 60.toByte()) {
                    if (key != null && !key.startsWith("JAT_")) {
                        key = UrlUtils.prefixed("JAT_", key)
                    }
                } else if (kind == 70.toByte()) {
                    if (key != null && !key.startsWith("POD_")) {
                        key = UrlUtils.prefixed("POD_", key)
                    }
                }
                if (key == null) {
                    key = ""
                }
                currentTrack.artist = key
                // The lowercased form of the key is stored through setLyrics.
                val lower = lowercasePath(key)
                currentTrack.setLyrics(lower)
                currentTrack.duration = System.currentTimeMillis()
                currentTrack.setAlbumArtist(parts[2])
                // The length check above only guarantees indexes 0 to 3, so later fields that are
                // missing are read as empty.
                currentTrack.setAlbum(parts[3])
                currentTrack.setGenre(if (parts.size > 4) parts[4] else "")
                currentTrack.setSource(if (parts.size > 5) parts[5] else "")
                currentTrack.setSortName(if (parts.size > 6) parts[6] else "")
                // A missing size field becomes 0. A non-numeric one, such as "abc", is logged and
                // also becomes 0.
                val size = try {
                    if (parts.size > 7) parts[7].toInt() else 0
                } catch (e: NumberFormatException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                    0
                }
                currentTrack.size = size.toLong()
                val mime = ElapsedTime.format(currentTrack.size)
                currentTrack.setMimeType(mime)
                // Kinds 50 and above set bitrate to 1 and others to 0. prepareTracks copies this
                // value into playState.
                val isTop40 = kind >= 50
                currentTrack.bitrate = if (isTop40) 1 else 0
                items.add(currentTrack)
            }
        }
        // items is assigned only when at least one track record was accepted.
        if (group != null && items.size > 0) {
            group.items = items
        }
        return group
    }

    /**
     * The region code is resolved once and cached in LocaleSettings.regionCode. The device
     * language is normalized, and a code that is blank or not in knownRegions is replaced by the
     * normalized default region. Later calls reuse the cached code and only build the URL.
     */
    fun getRegionPath(): String {
        val prefix: String
        var code: String?
        if (LocaleSettings.regionCode == null) {
            code = LocaleSettings.normalizeRegion(LocaleSettings.deviceLanguage())
            LocaleSettings.regionCode = code
            val blank = code.all { it.isWhitespace() }
            var valid = false
            if (!blank) {
                code = LocaleSettings.regionCode
                // The known-region set is built on first need and kept in LocaleSettings, so later
                // checks are plain set lookups.
                if (LocaleSettings.knownRegions == null) {
                    val knownList = listOf(
                        "BC", "BZ", "Bb", "Bm", "CL",
                        "CZ", "Ch", "EZ", "Eg", "Er",
                        "FB", "FC", "FE", "FF", "FG",
                        "FK", "FY", "FZ", "Fb", "Fc",
                        "Fg", "Fh", "Fq", "Fr", "Fs",
                        "Ft", "GG", "GK", "Gc", "Gx",
                        "KF", "KG", "KS", "KY", "KZ",
                        "Kb", "Kg", "Kq", "Kr", "Kt",
                        "LG", "LK", "LX", "LY", "Lg",
                        "Ln", "Lq", "Lr", "Lt", "OX",
                        "QG", "QK", "Qp", "Qs", "Qx",
                        "SE", "SG", "SX", "SZ", "Sh",
                        "XE", "XG", "XK", "Xb", "Xg",
                        "Xq", "Xs", "Xt", "YC", "YE",
                        "YS", "YY", "YZ", "Yb", "Yg",
                        "Yh", "Ys", "Yt", "Yx", "ZE",
                        "ZG", "ZK", "ZO", "ZQ", "ZS",
                        "ZX", "ZY", "ZZ", "Zb", "Zc",
                        "Zg", "Zh", "Zn", "Zp", "Zq",
                        "Zr", "Zs", "bc", "bg", "bh",
                        "bp", "cE", "cF", "cG", "cK",
                        "cQ", "cX", "cY", "cb", "cm",
                        "cn", "cr", "cs", "cx", "dr",
                        "hZ", "mG", "mS", "mY", "mc",
                        "md", "mn", "ms", "nF", "nQ",
                        "nX", "nY", "nb", "np", "nq",
                        "nr", "nx", "pE", "pK", "pc",
                        "pq", "pr", "qG", "rB", "rE",
                        "rG", "rK", "rY", "rZ", "rb",
                        "rh", "rm", "rn", "rp", "sE",
                        "sG", "sK", "sL", "sb", "sh",
                        "sm", "sn", "sr", "tX", "tb",
                        "tp", "ts", "xE", "xK", "xQ",
                        "xS", "xZ", "xb", "xh", "xm",
                        "xn", "xq", "xr", "xs", "xt"
                    )
                    LocaleSettings.knownRegions = HashSet(knownList)
                }
                if (LocaleSettings.knownRegions!!.contains(code)) {
                    valid = true
                }
            }
            if (!valid) {
                if (LocaleSettings.defaultRegion == null) {
                    LocaleSettings.defaultRegion = LocaleSettings.normalizeRegion("global")
                }
                LocaleSettings.regionCode = LocaleSettings.defaultRegion
            }
        }
        code = LocaleSettings.regionCode
        // One region code is handled separately. With it, a Spanish or Portuguese language setting
        // gives the shared spanishPortugueseUrl and any other language gives the /t/te/pc path.
        // Every other code is appended after /t/te/.
        if (code == "KnhFrn") {
            if (LocaleSettings.languageSetting() == "spanish") {
                prefix = AdSettings.spanishPortugueseUrl
            } else {
                if (LocaleSettings.languageSetting() == "portuguese") {
                    prefix = AdSettings.spanishPortugueseUrl
                } else {
                    prefix = AdSettings.baseUrl() + "/t/te/pc"
                }
            }
        } else {
            prefix = AdSettings.baseUrl() + "/t/te/" + code
        }
        return prefix
    }

    /**
     * On first use, the country from the device configuration is lowercased and cached in
     * LocaleSettings.countryCode. After that, "us" returns usUrl and any other value, including an
     * empty one, returns nonUsUrl.
     */
    fun getRegionLabel(): String {
        val cc: String
        if (LocaleSettings.countryCode == null) {
            val lang = AppHolder.getInstance().resources.configuration.locale.country
            cc = lang.lowercase(Locale.getDefault())
            LocaleSettings.countryCode = cc
        }
        val country = LocaleSettings.countryCode
        return if (country == "us") {
            AdSettings.usUrl
        } else {
            AdSettings.nonUsUrl
        }
    }

    /**
     * Never returns null. If the download, unmasking, decompression or parsing fails, the
     * exception is logged and the initial group is returned, marked ONLINE and with an empty item
     * list. If parsing yields no group, a fresh empty group is returned without that marker. A
     * parsed group is returned as it is, except that its name is replaced by the url encoded
     * through CipherUtil.
     */
    fun loadPlaylistFromUrl(url: String): SongGroup {
        var result = SongGroup()
        result.bannerUrl = PlaylistType.ONLINE.name
        result.items = ArrayList()
        var input: ByteArrayInputStream? = null
        try {
            val zipped = HttpClients.instance.fetchBytes(url)
            val key = CipherUtil.getXorKey()
            // The return value of xorWithKey is not kept; the zipped array is passed on to
            // gunzipToString afterwards.
            CipherUtil.xorWithKey(zipped, key)
            val plain = AppHelpers.gunzipToString(zipped)
            val bytes = plain.toByteArray(Charsets.UTF_8)
            input = java.io.ByteArrayInputStream(bytes)
            val group = parsePlaylist(input)
            if (group == null) {
                result = SongGroup()
                result.items = ArrayList()
            } else {
                result = group
                val urlBytes = url.toByteArray(Charsets.UTF_8)
                group.name = CipherUtil.encodeWithKey(urlBytes)
            }
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } finally {
            try {
                // Errors from closing the stream are ignored, so they cannot replace the result.
                input?.close()
            } catch (e: IOException) {
            }
        }
        return result
    }

    /**
     * Returns at once, and the work runs in GlobalScope on AppDispatchers.background. 43200000 ms
     * is 12 hours, and track ids are not updated on this path.
     */
    fun fetchPlaylist(url: String, callback: PlaylistCallback?) {
        val updateIds = false
        val retentionTimeMs = 43200000L
        GlobalScope.launch(AppDispatchers.background) {
            openRemotePlaylistUrl(url, updateIds, retentionTimeMs, callback)
        }
    }

    /**
     * groupId is either the stored group's id or the playlistId that was passed in. tracks may be
     * null or empty when loading failed.
     */
    interface PlaylistCallback {
        fun onPlaylistLoaded(groupId: Long, groupName: String?, tracks: List<TrackItem>?)
    }
}
