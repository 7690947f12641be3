/*
 * Shows a pageable list of tracks in a RecyclerView, with header chip rows, feed ad slots and a
 * trailing progress row mixed in. The constructor starts the first load, either through a supplied
 * TrackLoader or by running nextTracks on a background coroutine and posting the result to
 * loadTracks on the main thread. loadTracks turns the tracks into mItems, a flat list of
 * TimedValue rows whose timestamp is the stable id and whose count is the view type.
 * onCreateViewHolder, TrackViewHolder and onBindViewHolder then inflate, look up and fill the
 * views for each type, using trackIndex to map a row position back to an index in tracks.
 * nextTracks keeps paging state in query, sourceType, nextPageToken and mPageIndex, while ad rows
 * draw lazily from the nativeAds and maxAdViews pools and remember their choice in nfCache.
 */
package app.home

import android.app.Activity
import android.content.Context
import com.cydaria.MainActivity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cydaria.BaseApplication
import com.cydaria.components.EqualizerView
import com.cydaria.components.options.Options
import com.cydaria.view.CircleProgressBar
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.freemusic.R
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import app.features.FeatureGate
import app.constants.AdSettings
import app.constants.AppDispatchers
import app.constants.AppState
import app.constants.HttpClients
import app.constants.TextUtil
import app.constants.ThemeColors
import app.constants.TrackFilter
import app.database.AppDatabaseAccess
import app.drag.ItemDragAdapter
import app.holders.DragViewHolder
import app.ui.player.PaywallClickListener
import app.playback.PlayerBridge
import app.player.sort.TrackParsers
import app.playlist3.PlaylistUtil
import listeners.OnPagerItemClickListener
import app.ui.ElapsedTime
import app.ui.handlers.AppHolder
import app.ui.handlers.TimedValue
import app.ui.VideoCallback
import app.youtube.playlist.YouTubeTrack

/**
 * Loading begins inside the constructor, so the adapter can receive rows before it is attached.
 * bar and view are only toggled around loads started here; sourceId is only handed to trackLoader.
 */
class TrackListAdapter(
    @JvmField val context: Context,
    query: String?,
    mode: Int,
    bar: ProgressBar?,
    view: View?,
    libId: Long,
    pageIndex: Int,
    sourceType: Int,
    path: String?,
    hideDownload: Boolean,
    listType: Int,
    dataSource: OnPagerItemClickListener?,
    sourceId: Long,
    trackLoader: TrackLoader?,
    lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<TrackListAdapter.TrackViewHolder>(), ItemDragAdapter<TrackListAdapter.TrackViewHolder> {

    /**
     * Strips a fixed set of marker substrings and scheme prefixes from a query or title so that it
     * can be sent to a source or shown.
     */
    class TitleCleaner {
        fun clean(
            sourceType: Int,
            title: String?,
            trimLastChar: Boolean
        ): String? {
            // The parameter is shadowed by a local var so that the optional last-character trim
            // can reassign it.
            var title = title
            var cleaned: String? = null
            // The trim applies only to sourceType 12 with trimLastChar set. For example, "abc"
            // gives idx 2 and becomes "ab", and an empty string gives idx -1, which is clamped to
            // 0, so it stays "".
            if (trimLastChar && sourceType == 12 && title != null) {
                val idx = title.length - 1
                title = title.substring(0, if (idx < 0) 0 else if (idx > title.length) title.length else idx)
            }
            if (title != null) {
                val withoutTags = title
                    .replace("f9fd3f", "")
                    .replace(" albums", "")
                    .replace("f93ffd", "")
                    .replace("f93fad", "")
                    .replace("soundcloud://", "")
                cleaned = withoutTags
                    .replace("download_path://", "")
                    .replace("jamendo_path://", "")
                    .replace("hearthis_path://", "")
                    .replace("POD_", "")
            }
            return cleaned
        }
    }

    /**
     * Holds the tracks of the current list. loadTracks replaces the whole list, onMoveItem
     * reorders it in place, and entries may be null. Rows of type 1 read their track from here
     * through trackIndex, not from the TimedValue.
     */
    @JvmField
    var tracks: MutableList<YouTubeTrack?>? = null
    /**
     * The row model behind getItemCount, getItemId and getItemViewType. It is null until the first
     * loadTracks, and the !! reads in those methods rely on it being set before any row is bound.
     */
    @JvmField
    var mItems: ArrayList<TimedValue>? = null
    /**
     * A null or empty token means the next call to nextTracks fetches a first page. The token
     * "end", or a token containing "h":"end", makes isEnd true. It is written from background
     * coroutines by nextTracks.
     */
    @JvmField
    @Volatile
    var nextPageToken: String? = null
    @JvmField
    var nativeAdLoader: MaxNativeAdLoader? = null
    @JvmField
    var hasMore = false
    /**
     * A round-robin counter for choosing an ad when a slot has no cached ad. It grows by one for
     * each uncached ad-row bind.
     */
    @JvmField
    var nfPosition = 0
    /**
     * Time of the last AdMob native ad request. New requests are made only once more than 2000 ms
     * have passed since this value.
     */
    @JvmField
    var lastNativeAdRequestTime = 0L
    /**
     * Time of the last MAX native ad request, used for the same 2000 ms throttle as
     * lastNativeAdRequestTime.
     */
    @JvmField
    var lastMaxAdRequest = 0L
    /**
     * The current search text. cleanQuery and translateQuery may rewrite it on a background
     * coroutine, and nextTracks cleans a copy of it before each fetch.
     */
    @JvmField
    @Volatile
    var query: String? = query
    /**
     * Counts the pages fetched, since nextTracks adds one per call. keepSearchPlaylist stores it
     * as the playlist position.
     */
    @JvmField
    var mPageIndex: Int = pageIndex
    /**
     * The source being paged. nextTracks overwrites it with the type returned by each page, so a
     * continuation fetch can switch it. loadTracks reads it to decide which header rows to add.
     */
    @JvmField
    @Volatile
    var sourceType: Int = sourceType
    @JvmField
    val path: String? = path
    @JvmField
    val mHideDownload: Boolean = hideDownload
    @JvmField
    val itemActionListener: OnPagerItemClickListener? = dataSource
    @JvmField
    var mTrackLoader: TrackLoader? = trackLoader
    @JvmField
    var lifecycleScope: LifecycleCoroutineScope = lifecycleScope
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * The pool of loaded AdMob native ads. The AdLoader callback appends to it, and ad rows pick
     * from it by index or by first unused entry.
     */
    @JvmField
    val nativeAds = ArrayList<NativeAd>()
    @JvmField
    var maxAds = ArrayList<MaxAd>()
    /**
     * The pool of MAX native ad views that ad rows may place into their maxContainer.
     */
    @JvmField
    val maxAdViews = ArrayList<MaxNativeAdView>()
    /**
     * Maps the track index of an ad row (see trackIndex) to the ad shown there, so rebinding the
     * same slot shows the same ad instead of rotating.
     */
    @JvmField
    var nfCache = HashMap<Int, Any>()
    /**
     * A value above zero means the list is backed by a stored playlist. keepSearchPlaylist sets it
     * to the id of the playlist it inserts, which also stops later first pages from being saved
     * again.
     */
    @JvmField
    @Volatile
    var mLibraryId: Long = libId
    @JvmField
    val mMode: Int = mode
    /**
     * Starts true for modes 5, 1 and 17. The type 2 progress row is shown while this is true and
     * collapsed otherwise.
     */
    @JvmField
    var loading: Boolean = mode == 5 || mode == 1 || mode == 17
    /**
     * The value 17 selects the type 4 header instead of type 0 and allows the type 5 and 6 rows in
     * loadTracks.
     */
    @JvmField
    val mListType: Int = listType
    /** Flipped by the list fragment on every page request. */
    @JvmField
    var pageFlag: Boolean = false

    init {
        // Stable ids come from TimedValue.timestamp, which loadTracks numbers 0, 1, 2… so each id
        // is unique within one mItems list.
        setHasStableIds(true)
        if (path != null && path != AdSettings.defaultPath() && path != AdSettings.localPath) {
            path == AdSettings.cachePath
        }
        // Captured once, so the coroutines below see the value from construction time even though
        // keepSearchPlaylist later changes mLibraryId.
        var isLibrary = this.mLibraryId > 0
        val loader = mTrackLoader
        // With a loader, the loader drives the list through ListUpdateCallback, and none of the
        // fetching below runs.
        if (loader != null) {
            loader.load(this.query, sourceId, ListUpdateCallback(this))
        } else {
            // Mode 4 on a stored playlist only bumps that playlist's modified date; its tracks are
            // loaded by the branches further down.
            if (mMode == 4) {
                lifecycleScope.launch(AppDispatchers.background) {
                    if (isLibrary) {
                        touchPlaylist()
                    }
                }
            }
            // Runs on its own coroutine, separately from the page load launched below.
            if (mMode == 17) {
                lifecycleScope.launch(AppDispatchers.background) {
                    translateQuery()
                }
            }
            // Without a loader, query is dereferenced with !!, so it must be non-null here.
            // Queries carrying this marker are cleaned in the background.
            if (this.query!!.contains("f93fad")) {
                lifecycleScope.launch(AppDispatchers.background) {
                    cleanQuery()
                }
            }
            // Modes 12 to 16 fetch the first page on the IO dispatcher and post loadTracks to the
            // main looper, because mItems and notifyDataSetChanged must change on the UI thread.
            // Only mode 16 also swaps bar and view.
            when (mMode) {
                12 -> lifecycleScope.launch(Dispatchers.IO) {
                    val list = nextTracks()
                    handler.post { loadTracks(list) }
                }

                13 -> lifecycleScope.launch(Dispatchers.IO) {
                    val list = nextTracks()
                    handler.post { loadTracks(list) }
                }

                14 -> lifecycleScope.launch(Dispatchers.IO) {
                    val list = nextTracks()
                    handler.post { loadTracks(list) }
                }

                15 -> lifecycleScope.launch(Dispatchers.IO) {
                    val list = nextTracks()
                    handler.post { loadTracks(list) }
                }

                16 -> lifecycleScope.launch(Dispatchers.IO) {
                    val list = nextTracks()
                    handler.post {
                        bar?.visibility = View.GONE
                        view?.visibility = View.VISIBLE
                        loadTracks(list)
                    }
                }

                else -> {
                    // The condition on the search branch groups as 1, 5, or (4 and not a library).
                    // So mode 4 on a library falls into the first branch, and other non-library
                    // modes load nothing here.
                    val library = isLibrary
                    // Library lists in any mode except 5 fetch the first page directly; the two
                    // inner branches start the same load.
                    if (library && mMode != 5) {
                        if (mMode != 6 && mMode != 7 && mMode != 8) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                val list = nextTracks()
                                handler.post { loadTracks(list) }
                            }
                        } else {
                            lifecycleScope.launch(Dispatchers.IO) {
                                val list = nextTracks()
                                handler.post { loadTracks(list) }
                            }
                        }
                    } else if (mMode == 1 || mMode == 5 || mMode == 4 && !library) {
                        // Nothing to search for without a query or a path
                        val blankQuery = this.sourceType == 1 && this.query.isNullOrBlank()
                        // For sourceType 2 the page comes from path, so a blank path also skips
                        // the load and leaves bar and view as they were.
                        val blankPath = this.sourceType == 2 && path.isNullOrBlank()
                        if (!blankQuery && !blankPath) {
                            // The progress bar is shown before the fetch starts, and the post at
                            // the end of the coroutine hides it again.
                            handler.post {
                                view?.visibility = View.GONE
                                bar?.visibility = View.VISIBLE
                            }
                            lifecycleScope.launch(AppDispatchers.background) {
                                val list = nextTracks()
                                // Only a non-empty first page of a search without a playlist is
                                // stored. After that, mLibraryId is positive.
                                if (mLibraryId <= 0 && !list.isNullOrEmpty()) keepSearchPlaylist(list.filterNotNull())
                                handler.post {
                                    bar?.visibility = View.GONE
                                    view?.visibility = View.VISIBLE
                                    loadTracks(list)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A new search's first page is stored as a search playlist named by its query (the name
     * findPlaylistIdForKeyword looks up), so its rows play from the queue and later pages join it.
     */
    private suspend fun keepSearchPlaylist(list: List<YouTubeTrack>) {
        // The new playlist's id replaces mLibraryId. Because nextTracks has already added one to
        // mPageIndex, a search that started at index 0 is stored with position 1.
        mLibraryId = AppDatabaseAccess.database.playlistDao().insertPlaylist(app.model2.Playlist(
            name = query, type = app.types.PlaylistType.PLAYLIST_TYPE_SEARCH.toString(), position = mPageIndex, trackCount = list.size))
        // Stores the fetched tracks under the new playlist id so that they can be read back from
        // the local database.
        AppDatabaseAccess.cacheTracksInLocalDb(list, mLibraryId, 0)
    }

    private fun cleanQuery() {
        // Uses trimLastChar false, so no character is dropped even for sourceType 12; only the
        // markers and prefixes are removed.
        query = cleaner.clean(sourceType, query, false)
    }

    private suspend fun touchPlaylist() {
        AppDatabaseAccess.database.playlistDao().updateModifiedDate(mLibraryId)
    }

    /** Shows the query, as it is now, in the search box of the main screen (on the UI thread). */
    fun refreshTitle() {
        val title = query
        // The query is read before posting, so the search box shows the value at call time even if
        // query changes before the post runs.
        handler.post { (context as? MainActivity)?.searchView?.setQuery(title, false) }
    }

    /** A "pl" query names a stored playlist: it is replaced by that playlist's main keyword. */
    suspend fun translateQuery() {
        val current = query
        if (current != null) {
            // The prefix check ignores case, so "PLabc" and "plabc" both match. The whole query,
            // not the lowered copy, is passed to the DAO lookup.
            val lower = current.lowercase(Locale.getDefault())
            if (lower.startsWith("pl")) {
                query = AppDatabaseAccess.database.playlistDao().getChannelIdByDescription(current)
            }
        }
    }

    /**
     * Used both before ad requests and before Glide loads. Glide.with fails on an Activity that is
     * finishing or destroyed, so those loads are skipped once the screen is closing.
     */
    private fun canShowNativeAd(): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            if ((context as Activity).isFinishing || (context as Activity).isDestroyed) {
                return false
            }
        }
        return true
    }

    /**
     * Blocks on network and parsing, so it must run off the main thread. It returns the fetched
     * page, which may be empty or null, and always updates nextPageToken, sourceType and
     * mPageIndex, even when the fetch failed.
     */
    fun nextTracks(): ArrayList<YouTubeTrack?>? {
        // All fields are copied first, so one call works on a consistent snapshot even if another
        // thread changes them meanwhile.
        val cleanedQuery = cleaner.clean(sourceType, query, false)
        val isEnd = isEnd()
        val pageToken = nextPageToken
        val type = sourceType
        val mode = mMode
        val path = path
        var list: ArrayList<YouTubeTrack?>? = ArrayList()
        var token: String? = null
        var resultType = type
        // Lowercases the query and removes its spaces before matching, so "Some Name" is tested as
        // "somename". Any excluded entry contained in it blocks the fetch, leaving an empty list
        // and a null token.
        val normalized = cleanedQuery?.lowercase()?.replace(Regex(" "), "")
        val blocked = normalized != null && TrackPageParser.excludedArtists.any { normalized.contains(it) }
        if (!blocked) {
            try {
                // Branches are tried in order: ended lists give an empty page, a missing token
                // fetches the first page (type 10 gets an empty page without a fetch), mode 17
                // follows its own token format, and everything else continues with fetchPage.
                if (isEnd) {
                    list = ArrayList()
                } else if (TextUtils.isEmpty(pageToken)) {
                    val page = if (type == 10) {
                        TrackPageParser.emptyPage(type)
                    } else {
                        TrackPageParser.loadTracks(context, type, cleanedQuery, path)
                    }
                    list = page.tracks
                    token = page.continuation
                } else if (mode == 17) {
                    // In mode 17 the stored token is decoded into the request target. A parsed
                    // page with no tracks sets the token to "end", so isEnd stops further fetches.
                    if (pageToken != "end" && pageToken != null) {
                        token = TextUtil.decodeToken(pageToken)
                        val json = HttpClients.fetchText(context, token)
                        if (!TrackParsers.parser.isEmptyResponse(json)) {
                            val parsed = TrackParsers.parser.parseTrackList(json)
                            list = parsed
                            if (parsed.size == 0) {
                                token = "end"
                            }
                        } else {
                            // A response the parser calls empty yields a null list while the
                            // decoded token is kept.
                            list = null
                        }
                    } else {
                        token = null
                        list = null
                    }
                } else if (pageToken != null) {
                    val page = TrackPageParser.fetchPage(context, type, pageToken)
                    list = page.tracks
                    resultType = page.type
                    token = page.continuation
                }
            } catch (e: IOException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            } catch (e: JSONException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            } catch (e: Exception) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
        try {
            // An empty result for source 12 falls back to a Jamendo request
            if (list != null && list.size == 0 && type == 12) {
                val url = AdSettings.jamendoSearchUrl() + cleanedQuery
                if (Options.jamendoClientId == null) {
                    Options.jamendoClientId = ""
                }
                val requestUrl = url.replace(AdSettings.clientIdPlaceholder, Options.jamendoClientId!!)
                val map = HashMap<String, String>()
                map["h"] = requestUrl
                // The URL is wrapped as a JSON object with key "h", the same shape isEnd checks
                // for "h":"end". It is then fetched as type 9, whose returned type replaces
                // resultType.
                token = JSONObject(map.toMap()).toString()
                val page = TrackPageParser.fetchPage(context, 9, token)
                list = page.tracks
                token = page.continuation
                resultType = page.type
            }
        } catch (e: IOException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } catch (e: JSONException) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        } catch (e: Exception) {
            Log.e("FMPLAYER", "Handled Exception ", e)
        }
        // Excluded tracks are removed from the list in place before it is returned.
        if (list != null && list.size > 0) {
            TrackFilter.instance.removeExcluded(list)
        }
        // Written back at the end, so the next call continues from this page's continuation or
        // starts over when the token is null.
        nextPageToken = token
        sourceType = resultType
        mPageIndex++
        return list
    }

    /**
     * Must run on the main thread, since it swaps mItems and calls notifyDataSetChanged. Example:
     * sourceType 0, query "rock", mode not 16 or 7, 20 tracks, not premium gives header id 0, type
     * 8 id 1, tracks 0–2 ids 2–4, ad id 5, tracks 3–13 ids 6–16, ad id 17, tracks 14–19 ids 18–23
     * and progress id 24, so 25 rows.
     */
    fun loadTracks(list: MutableList<YouTubeTrack?>?) {
        tracks = list
        val items = ArrayList<TimedValue>()
        mItems = items
        var id = 0L
        // sourceType 10 gets no header row, so its ids start at 0.
        if (sourceType != 10) {
            if (mListType == 17) {
                items.add(TimedValue(0L, 4, null))
            } else {
                items.add(TimedValue(0L, 0, null))
            }
            id = 1L
        }
        // Extra header rows depend on sourceType and list type. Their count values pick the
        // layouts in onCreateViewHolder: 5 and 6 are single search-elsewhere rows, and 7, 8 and 9
        // are the two-button rows.
        if (sourceType == 6 && mListType == 17) {
            items.add(TimedValue(id++, 5, null))
        }
        if (sourceType == 2 && mListType == 17) {
            items.add(TimedValue(id++, 6, null))
        }
        val currentQuery = query
        if (sourceType == 0 && currentQuery != null) {
            // Query rows that already carry " albums", or mode 16, get no type 8 row.
            if (!currentQuery.contains(" albums") && mMode != 16) {
                items.add(TimedValue(id++, 8, null))
            }
        }
        if (sourceType == 5) {
            items.add(TimedValue(id++, 7, null))
        }
        if (sourceType == 8) {
            items.add(TimedValue(id++, 9, null))
        }
        tracks?.let {
            val size = it.size
            for (i in 0 until size) {
                // Feed ad before the 4th track and every 14th one
                if ((i > 0) && (i == 3 || i % 14 == 0) && !FeatureGate.isPremium && this.mMode != 7) {
                    items.add(TimedValue(id++, 3, null))
                }
                // Null tracks still get a row; onBindViewHolder returns early for them.
                items.add(TimedValue(id++, 1, tracks!![i]))
            }
        }
        // The type 2 progress row is always last, and its id equals the number of rows before it.
        items.add(TimedValue(id, 2, null))
        notifyDataSetChanged()
    }

    private fun onDataChanged() {
        // Posted to the main looper, so setLoading may be called from any thread.
        handler.post { this.notifyDataSetChanged() }
    }

    override fun onDragFinished(fromPosition: Int, toPosition: Int) {
        notifyDataSetChanged()
    }

    /**
     * Refreshes only on a change from true to false, which hides the progress row. Switching to
     * true does not redraw, so the row appears on the next bind.
     */
    fun setLoading(z: Boolean) {
        val z2 = this.loading
        this.loading = z
        if (z2 != z && !z) {
            onDataChanged()
        }
    }

    override fun onDragStarted(holder: TrackViewHolder) {}

    override fun getItemCount(): Int {
        return mItems?.size ?: 0
    }

    override fun getItemId(i: Int): Long {
        return mItems!![i].timestamp
    }

    override fun getItemViewType(position: Int): Int {
        return mItems!![position].count
    }

    /**
     * Counts the non-track rows before position i and subtracts them. In the loadTracks example,
     * position 5 (an ad) has types 0, 8, 1, 1, 1 before it, so 2 are skipped and it maps to 3.
     * Track position 6 also maps to 3, so an ad row maps to the index of the track that follows
     * it.
     */
    fun trackIndex(i: Int): Int {
        var list = 0
        var i3 = 0
        while (list < i) {
            if (mItems!![list].count != 1) {
                i3++
            }
            list++
        }
        return i - i3
    }

    /**
     * Converts both row positions to track indices, moves the track within tracks, and saves the
     * new order to the stored playlist. mItems is not rebuilt; the display follows because track
     * rows read tracks by index.
     */
    override fun onMoveItem(i: Int, i2: Int) {
        if (i == i2) {
            return
        }
        val nFrom = trackIndex(i)
        var nTo = trackIndex(i2)

        // The destination is clamped to 0 and to the last track index, so a drop on a header or on
        // the progress row stays inside the track range.
        if (nTo < 0) {
            nTo = 0
        }
        if (nTo >= tracks!!.size - 1) {
            nTo = tracks!!.size - 1
        }
        val moved = tracks!!.removeAt(nFrom)
        tracks!!.add(nTo, moved)
        lifecycleScope.launch(AppDispatchers.background) {
            tracks?.let {
                // Null entries are skipped, so only real track ids are written, in the new order.
                val ids = it.filterNotNull().map { track -> track.id }
                AppDatabaseAccess.updatePlaylist(
                    mLibraryId,
                    ids
                )
            }
        }
    }

    override fun onDragCancelled() {
        notifyDataSetChanged()
    }

    override fun canStartDrag(holder: TrackViewHolder, i: Int): Boolean {
        return false
    }

    /**
     * Returns null for a null list or an index outside 0 until size, instead of throwing.
     */
    fun getTrack(i: Int): YouTubeTrack? {
        if (tracks != null && i < tracks!!.size && i >= 0) {
            return tracks!![i]
        }
        return null
    }

    /** Loads the list again from its first page and shows it, replacing a stored copy that is out of date. */
    suspend fun fetchRecommendations() {
        // Clearing the token sends nextTracks into its first-page branch. It must be called from a
        // background coroutine, since nextTracks blocks, and loadTracks is then switched to Main.
        nextPageToken = null
        val list = nextTracks()
        withContext(Dispatchers.Main) { loadTracks(list) }
    }

    fun trackCount(): Int {
        return tracks?.size ?: 0
    }

    /**
     * True for the literal token "end" or for a JSON-style token such as {"h":"end"}. A null token
     * is false.
     */
    fun isEnd(): Boolean {
        if ("end" != nextPageToken) {
            val token = nextPageToken
            if (token != null && token.contains("\"h\":\"end\"")) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * The second argument is the view type. Only the fields for that type are looked up, the rest
     * stay null, and container is looked up for every type, so the !! accesses in onBindViewHolder
     * rely on the holder's type matching its layout.
     */
    class TrackViewHolder(view: View, i: Int) : DragViewHolder(view) {
        @JvmField
        var visible: Boolean = true
        @JvmField
        val container: ViewGroup? = view.findViewById(R.id.pi_container)
        @JvmField
        var soundCloudLayout: View? = null
        @JvmField
        var youtubeLayout: View? = null
        @JvmField
        var radioLayout: View? = null
        @JvmField
        var clickLayout: View? = null
        @JvmField
        var youtubeChip: TextView? = null
        @JvmField
        var onlineChip: TextView? = null
        @JvmField
        var nfView: View? = null
        @JvmField
        var subscribeButton: Button? = null
        @JvmField
        var adMobContainer: RelativeLayout? = null
        @JvmField
        var maxContainer: RelativeLayout? = null
        @JvmField
        var fallbackView: View? = null
        @JvmField
        var title: TextView? = null
        @JvmField
        var artist: TextView? = null
        @JvmField
        var downloadButton: ImageView? = null
        @JvmField
        var onlineIcon: ImageView? = null
        @JvmField
        var publishedAt: TextView? = null
        @JvmField
        var views: TextView? = null
        @JvmField
        var length: TextView? = null
        @JvmField
        var thumbnail: ImageView? = null
        @JvmField
        var more: View? = null
        @JvmField
        var recommendations: View? = null
        @JvmField
        var progressBar: CircleProgressBar? = null
        @JvmField
        var bookmarkInfo: TextView? = null
        @JvmField
        var equalizer: EqualizerView? = null
        @JvmField
        var equalizerLayout: View? = null
        @JvmField
        var playlistsChip: TextView? = null
        @JvmField
        var albumsChip: TextView? = null
        @JvmField
        var radioChip: TextView? = null
        @JvmField
        var liveChip: TextView? = null
        @JvmField
        var downloadChip: TextView? = null

        /**
         * 8 is View.GONE, so these chips start hidden until binding highlights one or the layout
         * shows them.
         */
        init {
            when (i) {
                0 -> {
                    this.youtubeChip = view.findViewById(R.id.sc_chip_youtube)
                    this.playlistsChip = view.findViewById(R.id.sc_chip_playlists)
                    this.albumsChip = view.findViewById(R.id.sc_chip_albums)
                    this.radioChip = view.findViewById(R.id.chip_radio)
                    this.liveChip = view.findViewById(R.id.sc_chip_live)
                    this.onlineChip = view.findViewById(R.id.sc_chip_online)
                    this.onlineChip?.visibility = 8
                    this.youtubeChip?.visibility = 8
                    this.albumsChip?.visibility = 8
                    this.playlistsChip?.visibility = 8
                    this.liveChip?.visibility = 8
                    this.downloadChip = view.findViewById(R.id.sc_chip_download)
                }

                1 -> {
                    this.title = view.findViewById(R.id.pi_title)
                    this.artist = view.findViewById(R.id.pi_artist)
                    this.artist?.setTextColor(ThemeColors.textColor)
                    this.downloadButton = view.findViewById(R.id.pi_download)
                    this.onlineIcon = view.findViewById(R.id.online_icon)
                    this.publishedAt = view.findViewById(R.id.publishedAt)
                    this.views = view.findViewById(R.id.text_views)
                    this.length = view.findViewById(R.id.length)
                    this.thumbnail = view.findViewById(R.id.thumbnail)
                    this.more = view.findViewById(R.id.more)
                    this.recommendations = view.findViewById(R.id.pi_recommendations)
                    this.progressBar = view.findViewById(R.id.custom_progressBar)
                    this.bookmarkInfo = view.findViewById(R.id.bookmarkInfo)
                    this.equalizer = view.findViewById(R.id.pi_equalizer_view)
                    this.equalizerLayout = view.findViewById(R.id.pi_equalizer_view_layout)
                }

                // nfView and fallbackView point at the same view, nf_view.
                3 -> {
                    this.nfView = view.findViewById(R.id.nf_view)
                    subscribeButton = view.findViewById(R.id.nf_subscribe)
                    this.adMobContainer = view.findViewById(R.id.am_view)
                    this.maxContainer = view.findViewById(R.id.mx_view)
                    this.fallbackView = view.findViewById(R.id.nf_view)
                    subscribeButton = view.findViewById(R.id.nf_subscribe)
                }

                4 -> {
                    this.youtubeChip = view.findViewById(R.id.sc_chip_youtube)
                    this.onlineChip = view.findViewById(R.id.sc_chip_online)
                    this.onlineChip?.visibility = 8
                    this.youtubeChip?.visibility = 8
                    this.youtubeChip?.visibility = 8
                }

                5 -> {
                    this.clickLayout = view.findViewById(R.id.pi_click_layout)
                    this.clickLayout?.visibility = 8
                }

                6 -> {
                    this.clickLayout = view.findViewById(R.id.pi_click_layout)
                    this.clickLayout?.visibility = 8
                }

                7 -> {
                    this.youtubeLayout = view.findViewById(R.id.pi_click_layout_youtube)
                    this.youtubeLayout?.visibility = 8
                    this.radioLayout = view.findViewById(R.id.pi_click_layout_radio)
                }

                8 -> {
                    this.soundCloudLayout = view.findViewById(R.id.pi_click_layout_sound_cloud)
                    this.soundCloudLayout?.visibility = 8
                    this.radioLayout = view.findViewById(R.id.pi_click_layout_radio)
                }

                9 -> {
                    this.soundCloudLayout = view.findViewById(R.id.pi_click_layout_sound_cloud)
                    this.soundCloudLayout?.visibility = 8
                    this.youtubeLayout = view.findViewById(R.id.pi_click_layout_youtube)
                    this.youtubeLayout?.visibility = 8
                }

                else -> {}
            }
        }

        /**
         * Takes a View visibility constant. For example, 0 (VISIBLE) restores wrap_content height
         * (-2) and match_parent width (-1), 8 (GONE) shrinks the row to 0×0 so it takes no space
         * in the list, and 4 (INVISIBLE) keeps the current size.
         */
        fun setItemVisibility(i: Int) {
            this.visible = i == 0
            val layoutParams = this.itemView.layoutParams as RecyclerView.LayoutParams
            this.itemView.visibility = i
            if (visible) {
                layoutParams.height = -2
                layoutParams.width = -1
            } else if (i == 8) {
                layoutParams.height = 0
                layoutParams.width = 0
            }
            this.itemView.layoutParams = layoutParams
        }
    }

    /**
     * When one is passed to the constructor, it receives the query, sourceId and a callback, and
     * the adapter's own first-page fetch is skipped.
     */
    interface TrackLoader {
        fun load(query: String?, id: Long, callback: PlaylistUtil.PlaylistCallback?)
    }

    /**
     * Each view type inflates its own layout and passes the same type to TrackViewHolder. Unknown
     * types fall back to the ad_feed layout with type 3, so the holder's lookups always match its
     * layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): TrackViewHolder {
        val context = viewGroup.context
        return when (i) {
            0 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_controls,
                        viewGroup,
                        false
                    ), 0
                )
            }

            1 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.playlist_item,
                        viewGroup,
                        false
                    ), 1
                )
            }

            2 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.progress_row,
                        viewGroup,
                        false
                    ), 2
                )
            }

            3 -> {
                TrackViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.ad_feed,
                        viewGroup,
                        false
                    ), 3
                )
            }

            4 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.two_search_controls,
                        viewGroup,
                        false
                    ), 4
                )
            }

            5 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_on_youtube,
                        viewGroup,
                        false
                    ), 5
                )
            }
            6 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_on_soundcloud,
                        viewGroup,
                        false
                    ), 6
                )
            }
            7 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_on_youtube_radio,
                        viewGroup,
                        false
                    ), 7
                )
            }
            8 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_on_sound_cloud_radio,
                        viewGroup,
                        false
                    ), 8
                )
            }
            9 -> {
                TrackViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.search_on_youtube_sound_cloud,
                        viewGroup,
                        false
                    ), 9
                )
            }

            else -> {
                TrackViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.ad_feed,
                        viewGroup,
                        false
                    ), 3
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: TrackViewHolder,
        i: Int
    ) {
        val appEnabled = AppState.enabled
        when (holder.itemViewType) {
            0 -> {
                // The header is only used for modes 5, 1 and 2, when downloads are not hidden and
                // mListType is not 10. In every other case the row collapses to 0×0. Mode 2 hides
                // the container but still binds the chips.
                if ((mMode == 5 || mMode == 1 || mMode == 2) && !mHideDownload && mListType != 10) {
                    if (mMode != 5 && mMode != 1) {
                        holder.container?.visibility = View.GONE
                    }
                    val str: String? = query
                    // The first marker found, in this order, picks the highlighted chip and its
                    // label. A query containing both "f9fd3f" and " albums" highlights only the
                    // playlists chip, and a query with none of them highlights the YouTube chip.
                    if (str != null) {
                        if (str.contains("f9fd3f")) {
                            holder.playlistsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.playlistsChip!!.setText(R.string.playlists_no_download)
                        } else if (str.contains(" albums")) {
                            holder.albumsChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.albumsChip!!.setText(R.string.albums_no_download)
                        } else if (str.contains("f93fad")) {
                            holder.radioChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.radioChip!!.setText(R.string.radio_no_download)
                        } else if (str.contains("f93ffd")) {
                            holder.liveChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.liveChip!!.setText(R.string.live_no_download)
                        } else if (str.contains("soundcloud://")) {
                            holder.onlineChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                            holder.onlineChip!!.setText(R.string.online_no_download)
                        } else if (str.contains("jamendo_path://") || str.contains("hearthis_path://") || str.startsWith(
                                "POD_"
                            )) {
                            holder.downloadChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.downloadChip!!.setText(R.string.download_not_youtube)
                        } else {
                            holder.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                            holder.youtubeChip!!.setText(R.string.youtube_no_download)

                        }
                    }
                    // Listeners are attached on every bind, so a recycled header always points at
                    // this adapter. Each listener class is given this adapter and a fixed int.
                    holder.youtubeChip!!.setOnClickListener(
                        TrackMenuClickListener(
                            this,
                            2
                        )
                    )
                    holder.playlistsChip!!.setOnClickListener(
                        FirstActionClickListener(
                            this,
                            1
                        )
                    )
                    holder.albumsChip!!.setOnClickListener(
                        SecondActionClickListener(
                            this,
                            1
                        )
                    )
                    holder.liveChip!!.setOnClickListener(
                        SoundCloudTrackClickListener(
                            this,
                            2
                        )
                    )
                    holder.radioChip!!.setOnClickListener(TrackClickListener(this, 2))
                    holder.onlineChip!!.setOnClickListener(
                        SoundCloudMenuClickListener(
                            this,
                            2
                        )
                    )
                    holder.downloadChip!!.setOnClickListener(TrackMenuClickListener(this, 3))
                    return
                }
                holder.setItemVisibility(8)
                return
            }

            1 -> {
                var currentUrl: String? = null
                // The row position is mapped to a track index. A null entry returns before any
                // view is set.
                val index = trackIndex(i)
                val trackItem = tracks!![index] ?: return
                holder.title?.text = trackItem.title
                holder.artist?.text = trackItem.artist
                // The channel text is shown in the length view unless it is empty or "-1".
                // Otherwise the online icon appears only for paths that TrackFilter.isYoutubeId
                // accepts.
                val length = trackItem.channel
                if (length != null && length != "" && trackItem.channel != "-1") {
                    holder.length?.text = trackItem.channel
                    holder.length?.visibility = View.VISIBLE
                    holder.onlineIcon?.visibility = View.GONE
                } else {
                    holder.length!!.visibility = View.INVISIBLE
                    if (TrackFilter.isYoutubeId(trackItem.path)) {
                        holder.onlineIcon?.visibility = View.VISIBLE
                    } else {
                        holder.onlineIcon?.visibility = View.GONE
                    }
                }
                // When folder is set, the views line reads folder, a separator character, then
                // mime, and the date is hidden.
                if (!TextUtils.isEmpty(trackItem.folder)) {
                    holder.views!!.text =
                        "${trackItem.folder}" + " " + String(
                            Character.toChars(8226)
                        ) + " ${trackItem.mime}"
                    holder.publishedAt!!.visibility = View.GONE
                } else {
                    holder.publishedAt!!.visibility = View.VISIBLE
                    val date = trackItem.mime
                    // An empty mime shows published formatted with the device's time-of-day
                    // format; otherwise mime itself is the date text.
                    if (TextUtils.isEmpty(date)) {
                        holder.publishedAt!!.text =
                            DateFormat.getTimeFormat(AppHolder.getInstance().applicationContext)
                                .format(
                                    trackItem.published
                                )
                    } else {
                        holder.publishedAt!!.text = date
                    }
                }
                // A published value of 0 hides the date whatever the branch above decided.
                if (trackItem.published == 0L) {
                    holder.publishedAt!!.visibility = View.GONE
                }
                // Stream paths get a download control and a licence line under the artist. For
                // example, hash "a;b;CC-BY" has three parts and gives "License: CC-BY View artist
                // page". State 2 shows the done icon, state 3 shows the progress ring at
                // trackItem.progress, and any other state shows the download icon.
                if (TrackFilter.isStreamPath(trackItem.path)) {
                    holder.publishedAt!!.visibility = View.VISIBLE
                    var licence: String? = trackItem.hash
                    if (licence != null) {
                        val split = licence.split(";").toTypedArray()
                        if (split.size > 1) {
                            val artistPage = split[1]
                        }
                        if (split.size > 2) {
                            licence = "License: " + split[2] + " View artist page"
                        }
                    }
                    holder.publishedAt!!.visibility = View.INVISIBLE
                    holder.more!!.visibility = View.VISIBLE
                    holder.artist?.text = trackItem.artist + "\n" + licence
                    if (trackItem.state == 2) {
                        holder.progressBar!!.visibility = View.GONE
                        holder.downloadButton!!.visibility = View.VISIBLE
                        holder.downloadButton!!
                            .setImageResource(R.drawable.baseline_done_white_36)
                    } else if (trackItem.state == 3) {
                        holder.progressBar!!.visibility = View.VISIBLE
                        holder.downloadButton!!.visibility = View.GONE
                        holder.progressBar!!.setProgress(trackItem.progress)
                    } else {
                        holder.progressBar!!.visibility = View.GONE
                        holder.downloadButton!!.visibility = View.VISIBLE
                        holder.downloadButton!!
                            .setImageResource(R.drawable.baseline_get_app_white_36)
                    }
                    // The listener gets both the row position and the track index, since the two
                    // differ once header and ad rows are present.
                    holder.downloadButton!!.setOnClickListener(
                        ItemActionClickListener(
                            this,
                            i,
                            index
                        )
                    )
                }
                // The thumbnail comes from source, or from extension when source is empty. Mode 16
                // and sourceType 7 always show the art1 placeholder instead.
                var liUrl = trackItem.source
                val mcUrl = trackItem.extension
                if (TextUtil.isEmptyText(liUrl) && !TextUtil.isEmptyText(mcUrl)) {
                    liUrl = mcUrl
                }
                if (mMode == 16 || sourceType == 7) {
                    Glide.with(context).load(R.drawable.art1)
                        .into(holder.thumbnail!!)
                } else if (TextUtil.isEmptyText(liUrl)) {
                    // Image loads are skipped once the host activity is finishing or destroyed,
                    // leaving the old thumbnail in place.
                    if (canShowNativeAd()) {
                        Glide.with(context).load(R.drawable.empty)
                            .into(holder.thumbnail!!)
                    }
                } else if (canShowNativeAd()) {
                    Glide.with(context).load(liUrl).into(holder.thumbnail!!)
                }

                // Mode 7 rows show a recommendations button in place of the date. Mode 8 rows show
                // bookmark info formatted from ElapsedTime.format(0).
                if (mMode == 7) {
                    holder.recommendations!!.visibility = View.VISIBLE
                    holder.publishedAt!!.visibility = View.INVISIBLE
                    holder.recommendations!!.setOnClickListener(
                        RecommendationsClickListener(
                            this, index
                        )
                    )
                } else if (mMode == 8) {
                    holder.bookmarkInfo!!.text = ElapsedTime.format(0) + " "
                    holder.bookmarkInfo!!.visibility = View.VISIBLE
                }
                holder.more!!.setOnClickListener(
                    MenuClickListener(
                        this,
                        index,
                        trackItem
                    )
                )
                // The equalizer shows and animates only on the row whose path equals the key of
                // the playing track. All other rows, and all rows when nothing plays, stop and
                // hide it. Each branch returns, so nothing runs after this block.
                val playerService = PlayerBridge.service
                if (playerService != null && playerService.isPlaying()) {
                    val trackUrl = trackItem.path
                    val currentTrack = PlayerBridge.service?.currentTrack
                    if (currentTrack != null) {
                        currentUrl = currentTrack.key
                    }
                    if (trackUrl == currentUrl) {
                        holder.equalizerLayout!!.visibility = View.VISIBLE
                        holder.equalizer!!.startAnimating()
                        holder.equalizer!!.visibility = View.VISIBLE
                        return
                    }
                    holder.equalizer!!.stopAnimating()
                    holder.equalizer!!.visibility = View.GONE
                    holder.equalizerLayout!!.visibility = View.GONE
                    return
                }
                holder.equalizer!!.visibility = View.GONE
                holder.equalizerLayout!!.visibility = View.GONE
                return
            }

            2 -> {
                if (loading) {
                    // 0 is VISIBLE and 8 is GONE, so the trailing row takes space only while a
                    // page is loading.
                    holder.setItemVisibility(0)
                } else {
                    holder.setItemVisibility(8)
                }
                return
            }

            3 -> {
                // Premium users never see ad rows; the row collapses to 0×0.
                if (FeatureGate.isPremium) {
                    holder.setItemVisibility(8)
                    return
                }
                var maxAdView: MaxNativeAdView? = null
                var nativeAd: NativeAd? = null
                // The index is that of the following track (see trackIndex). It keys nfCache, and
                // its track is checked against the player below.
                val index: Int = trackIndex(i)
                val trackItem = tracks!![index]
                // A cached slot reuses its ad and skips both the choice and the refill requests.
                if (nfCache.containsKey(index)) {
                    val obj: Any? = nfCache[index]
                    if (obj is NativeAd) {
                        nativeAd = obj
                    } else if (obj is MaxNativeAdView) {
                        maxAdView = obj
                    }
                } else {
                    // With both pools filled, the first ad not yet placed in any slot is taken.
                    // When all are placed it rotates: with 2 AdMob ads and 1 MAX view, all cached,
                    // and nfPosition 4, it takes allAds[4 % 3], the second AdMob ad.
                    if (nativeAds.size > 0 && maxAdViews.size > 0) {
                        val allAds = nativeAds + maxAdViews
                        var candidate: Any? = null
                        var found = false
                        for (item in allAds) {
                            if (!nfCache.containsValue(item)) {
                                candidate = item
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            candidate = allAds[nfPosition % allAds.size]
                        }
                        if (candidate is NativeAd) {
                            nativeAd = candidate
                        } else if (candidate is MaxNativeAdView) {
                            maxAdView = candidate
                        }
                    } else if (nativeAds.size > 0) {
                        nativeAd =
                            nativeAds[nfPosition % nativeAds.size]
                    } else if (maxAdViews.size > 0) {
                        maxAdView =
                            maxAdViews[nfPosition % maxAds.size]
                    }
                    nfPosition++
                    if (nativeAds.size < 3 && !FeatureGate.isPremium && System.currentTimeMillis() - lastNativeAdRequestTime > 2000
                    ) {
                        lastNativeAdRequestTime = System.currentTimeMillis()
                        if (canShowNativeAd()) {
                            val builder = AdLoader.Builder(
                                context,
                                AdSettings.admobFeedUnitId
                            )
                            builder.forNativeAd { loadedAd -> nativeAds.add(loadedAd) }
                            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                            val adOptions = NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build()
                            builder.withNativeAdOptions(adOptions)
                            builder.withAdListener(AdLoadListener(this)).build().loadAd(AdRequest.Builder().build())
                        }
                    }
                    if (maxAds.size < 3 && !FeatureGate.isPremium && System.currentTimeMillis() - lastMaxAdRequest > 2000) {
                        // MAX requests need a live Activity, taken from BaseApplication rather
                        // than from context. The loader is created once and reused, and each
                        // request gets a fresh MaxNativeAdView bound to the mx_feed_ad_cell ids.
                        val activity: Activity? = BaseApplication.currentActivity
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            lastMaxAdRequest = System.currentTimeMillis()
                            val binder = MaxNativeAdViewBinder.Builder(R.layout.mx_feed_ad_cell)
                                .setTitleTextViewId(R.id.mfc_title_text_view)
                                .setBodyTextViewId(R.id.mfc_body_text_view)
                                .setAdvertiserTextViewId(R.id.mfc_advertiser_textView)
                                .setIconImageViewId(R.id.mfc_icon_image_view)
                                .setMediaContentViewGroupId(R.id.mfc_media_view_container)
                                .setOptionsContentViewGroupId(R.id.mfc_ad_options_view)
                                .setCallToActionButtonId(R.id.mfc_action)
                                .build()
                            val maxNativeAdView = MaxNativeAdView(binder, activity)
                            if (nativeAdLoader == null) {
                                try {
                                    val loader = MaxNativeAdLoader(
                                        AdSettings.maxFeedUnitId, activity
                                    )
                                    this.nativeAdLoader = loader
                                    loader.setNativeAdListener(NativeAdListener(this))
                                } catch (e: Exception) {
                                    Log.e("FMPLAYER", "Handled Exception ", e)
                                }
                            }
                            nativeAdLoader?.loadAd(maxNativeAdView)
                        }
                    }
                    // Only a slot that found an ad is cached. An empty slot retries on its next
                    // bind.
                    if (nativeAd != null) {
                        nfCache[index] = nativeAd
                    } else if (maxAdView != null) {
                        nfCache[index] = maxAdView
                    }
                }
                // With no ad available, the row keeps its fallback view, and the subscribe button
                // opens the paywall.
                if (nativeAd == null && maxAdView == null) {
                    holder.subscribeButton?.setOnClickListener(PaywallClickListener.paywallListener)
                    return
                }
                if (nativeAd != null) {
                    val playerService = PlayerBridge.service
                    // When the player is playing and this slot's track path passes isYoutubeId,
                    // the ad is not placed; a visible holder shows its fallback view instead.
                    if (playerService != null && playerService.isPlaying() && trackItem != null && TrackFilter.isYoutubeId(trackItem.path)) {
                        if (holder.visible) {
                            holder.adMobContainer?.visibility = View.GONE
                            holder.fallbackView?.visibility = View.VISIBLE
                        }
                        return
                    }
                    // The fallback view is hidden 4 seconds later even if a later bind has changed
                    // the holder.
                    handler.postDelayed(
                        { holder.fallbackView?.visibility = View.GONE },
                        4000
                    )
                    val from: LayoutInflater =
                        LayoutInflater.from(context)

                    // A new NativeAdView is inflated on each bind. The asset views are registered
                    // first and setNativeAd is called last, since the ad SDK reads the registered
                    // views when the ad is set.
                    val adView = from.inflate(R.layout.admob_feed_ad_cell, null) as NativeAdView
                    adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
                    adView.headlineView = adView.findViewById(R.id.ad_headline)
                    adView.bodyView = adView.findViewById(R.id.ad_body)
                    adView.callToActionView =
                        adView.findViewById(R.id.ad_call_to_action)
                    adView.iconView = adView.findViewById(R.id.ad_app_icon)
                    adView.starRatingView = adView.findViewById(R.id.ad_stars)
                    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                    (adView.headlineView as TextView).text = nativeAd.headline
                    val adMedia = nativeAd.mediaContent
                    if (adMedia != null) {
                        adView.mediaView?.setMediaContent(adMedia)
                    }
                    // Optional assets that are null are hidden, so a recycled ad view never shows
                    // stale text from an earlier ad.
                    if (nativeAd.body == null) {
                        adView.bodyView?.visibility = View.INVISIBLE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as TextView).text = nativeAd.body
                    }
                    if (nativeAd.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as Button).text = nativeAd.callToAction
                    }
                    if (nativeAd.icon == null) {
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
                        adView.iconView?.visibility = View.VISIBLE
                    }
                    if (nativeAd.price == null) {
                        adView.priceView?.visibility = View.INVISIBLE
                    } else {
                        adView.priceView?.let {
                            it.visibility = View.VISIBLE
                            (it as TextView).text = nativeAd.price
                        }
                    }
                    if (nativeAd.store == null) {
                        adView.storeView?.visibility = View.INVISIBLE
                    } else {
                        adView.storeView?.let {
                            it.visibility = View.VISIBLE
                            (it as TextView).text = nativeAd.store
                        }
                    }
                    if (nativeAd.starRating == null) {
                        adView.starRatingView?.visibility = View.INVISIBLE
                    } else {
                        (adView.starRatingView as RatingBar).rating =
                            nativeAd.starRating!!.toFloat()
                        adView.starRatingView?.visibility = View.VISIBLE
                    }
                    if (nativeAd.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        (adView.advertiserView as TextView).text = nativeAd.advertiser
                        adView.advertiserView?.visibility = View.VISIBLE
                    }
                    adView.setNativeAd(nativeAd)
                    val vc = nativeAd.mediaContent?.videoController
                    // Video lifecycle callbacks are attached only when the ad actually has video
                    // content.
                    if (vc != null && vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(VideoCallback())
                    }

                    // The container is emptied before the new ad view is added, so ads from
                    // earlier binds do not stack.
                    holder.adMobContainer?.removeAllViews()
                    holder.adMobContainer?.addView(adView)
                    holder.adMobContainer?.visibility = View.VISIBLE
                    holder.maxContainer?.visibility = View.GONE
                    holder.fallbackView?.visibility = View.GONE
                    return
                }
                if (maxAdView != null) {
                    val playerService = PlayerBridge.service
                    if (playerService != null && playerService.isPlaying() && trackItem != null && TrackFilter.isYoutubeId(trackItem.path)) {
                        if (holder.visible) {
                            holder.maxContainer?.visibility = View.GONE
                            holder.fallbackView?.visibility = View.VISIBLE
                        }
                        return
                    }
                    handler.postDelayed(
                        { holder.fallbackView?.visibility = View.GONE },
                        (4000.toLong())
                    )
                    // An Android view can have only one parent, so a MAX view already shown in
                    // another holder's container is detached from it first. The cast expects that
                    // parent to be a RelativeLayout.
                    holder.maxContainer?.removeAllViews()
                    if (maxAdView.parent != null) {
                        (maxAdView.parent as RelativeLayout).removeAllViews()
                    }
                    holder.maxContainer?.addView(maxAdView)
                    holder.maxContainer?.visibility = View.VISIBLE
                    holder.fallbackView?.visibility = View.GONE
                    return
                }
                return
            }

            4 -> {
                val currentPath = path
                if (currentPath != null) {
                    if (currentPath.contains("soundcloud://")) {
                        holder.onlineChip!!.setBackgroundResource(R.drawable.shape_online_chip_drawable_focused)
                    } else {
                        holder.youtubeChip!!.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                    }
                }
                holder.youtubeChip!!.setOnClickListener(
                    SoundCloudTrackClickListener(
                        this,
                        0
                    )
                )
                holder.onlineChip!!.setOnClickListener(TrackClickListener(this, 0))
                return
            }

            5 -> {
                // Single-row layouts only need their click target wired; each binds a listener
                // built with this adapter and a fixed int.
                holder.clickLayout!!.setOnClickListener(
                    SoundCloudMenuClickListener(
                        this,
                        0
                    )
                )
                return
            }

            6 -> {
                holder.clickLayout!!.setOnClickListener(TrackMenuClickListener(this, 0))
                return
            }

            7 -> {
                // Two-button rows wire each button to its own listener, again built with this
                // adapter and a fixed int.
                holder.youtubeLayout!!.setOnClickListener(
                    SoundCloudTrackClickListener(
                        this,
                        1
                    )
                )
                holder.radioLayout!!.setOnClickListener(TrackClickListener(this, 1))
                return
            }

            8 -> {
                holder.soundCloudLayout!!.setOnClickListener(
                    SoundCloudMenuClickListener(
                        this,
                        1
                    )
                )
                holder.radioLayout!!.setOnClickListener(TrackMenuClickListener(this, 1))
                return
            }

            9 -> {
                holder.youtubeLayout!!.setOnClickListener(
                    FirstActionClickListener(
                        this,
                        0
                    )
                )
                holder.soundCloudLayout!!.setOnClickListener(
                    SecondActionClickListener(
                        this,
                        0
                    )
                )
                return
            }

            else -> return
        }
    }

    companion object {
        /**
         * One shared TitleCleaner serves every adapter; it holds no state, so sharing it across
         * threads has no effect on results.
         */
        @JvmField
        val cleaner = TitleCleaner()
    }
}
