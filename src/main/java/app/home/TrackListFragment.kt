/*
 * Shows a list of tracks in a RecyclerView backed by a TrackListAdapter built from the fragment's
 * arguments, and turns taps into playback, playlist opening, queue building or downloads.
 * onViewCreated reads the arguments into fields and then calls setupRecyclerView. That call
 * creates an adapter only when trackList is null; otherwise it keeps the existing adapter across
 * view recreation and gives it the new view's lifecycleScope. For search types 1, 5 and 17,
 * scrolling to the end loads another page on an IO coroutine, stores it in the database and posts
 * the result to the main handler. onDestroyView drops everything tied to the view and releases the
 * adapter's ads, and onStart and onStop pair the EventBus registration.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.TypedDispatcher
import app.drag.ItemDragCallback
import callbacks.SharedRunnable
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import app.database.AppDatabaseAccess
import app.mediabrowser.artist.ArtistActionListener
import app.playback.loadVideoByIdPlayer2
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.Dispatchers
import events.TrackListsChangedEvent
import io.freemusic.R
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.OnPagerItemClickListener
import app.util.AppHelpers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.gui.queue.QueuePlaylistHelper
import app.playback.PlayerBridge
import app.ui.handlers.AppHolder
import app.ui.handlers.RecyclerItemClickSupport
import app.ui.handlers.searchPlaylistTabCoroutine
import app.ui.handlers.ThemeMode
import app.ui.ClickHandler
import app.ui.ToastDialogs
import util.AppEvents
import app.constants.AppInfo
import app.constants.AppDispatchers
import app.constants.DownloadEngine
import app.constants.TrackFilter

/**
 * Settings and the adapter are kept in plain fields so they outlive the view. The view-bound
 * fields (recyclerView, listAdapter, listHelper, layoutManager) are nulled in onDestroyView and
 * set again by setupRecyclerView.
 */
class TrackListFragment : Fragment() {

    @Volatile
    var trackList: TrackListAdapter? = null
    /**
     * Set in onPause. It lets the next setupRecyclerView call go past its early return and rewire
     * the list to the current view even when an adapter exists. It is cleared there.
     */
    var refreshPending: Boolean = false
    var recyclerView: RecyclerView? = null

    var layoutManager: LinearLayoutManager? = null
    var listAdapter: RecyclerView.Adapter<*>? = null
    var listHelper: ItemTouchHelper? = null
    /**
     * Taken from the "keyword" argument. The adapter receives it, and it supplies the text and
     * visibility of the search button.
     */
    var keyword: String? = null
    /**
     * Read from the "type" argument. Values 1, 5 and 17 enable paging on scroll, and 16 switches
     * tap handling to the local-play path.
     */
    var searchType: Int = 0

    var subType: Int = 0
    var albumId: Int = 0

    var useSearchForGenres: Boolean = false
    /**
     * Taken from the "playlistId" argument and passed unchanged to the adapter.
     */
    var playlistId: String? = null
    var loadCallback: TrackListAdapter.TrackLoader? = null

    /**
     * Taken from the "retention" argument and passed only to the adapter.
     */
    var retention: Long = 0
    /**
     * A missing or zero "id" argument becomes -1 in onViewCreated, and the refresh menu item
     * resets it to -1 before rebuilding.
     */
    var itemId: Long = 0
    var page: Int = 0
    /**
     * Read from the "searchType" argument, unlike searchType, which comes from "type". Values 7,
     * 9, 11 and 12 choose branches in the tap and download handlers.
     */
    @Volatile
    var listType: Int = 0
    var progressBar: ProgressBar? = null
    var progressLabel: View? = null
    /**
     * Keeps a single page load running at a time. It is cleared when the load ends, when trackList
     * turns out null, and in onDestroyView.
     */
    var loadingMore: Boolean = false
    /**
     * Updated with visibleItemCount and totalItemCount on each downward scroll, and used to detect
     * that the end of the list has been reached.
     */
    var firstVisibleItem: Int = 0
    var totalItemCount: Int = 0
    var visibleItemCount: Int = 0
    var youtubeSearchButton: View? = null

    /**
     * Runs on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTriggerDataSetChangedForTrackLists(dataEvent: TrackListsChangedEvent) {
        // Intentionally empty
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.list_fragment, container, false)
    }

    /**
     * The touch helper is detached while the view reference is still set; that reference is
     * nulled after it. Everything tied to the old view is dropped so nothing keeps
     * it alive.
     */
    override fun onDestroyView() {
        listHelper?.attachToRecyclerView(null)
        listHelper = null

        recyclerView?.itemAnimator = null
        recyclerView?.adapter = null
        recyclerView = null

        listAdapter = null

        layoutManager = null

        // A page load cancelled with the view must not block later loads on the recreated view.
        loadingMore = false

        // The adapter outlives the view, so its pending handler work and ad objects are released
        // here. The adapter itself stays in trackList for reuse by the next view.
        trackList?.let { trackListLocal ->
            trackListLocal.handler.removeCallbacksAndMessages(null)
            for (nativeAd in trackListLocal.nativeAds) {
                nativeAd?.destroy()
            }
            trackListLocal.nativeAds.clear()
            // Each MAX ad is destroyed through the loader before the loader itself is destroyed
            // and set to null.
            for (nativeAd in trackListLocal.maxAds) {
                trackListLocal.nativeAdLoader?.destroy(nativeAd)
            }
            trackListLocal.nativeAdLoader?.destroy()
            trackListLocal.maxAds.clear()
            trackListLocal.nfCache.clear()
            trackListLocal.nativeAdLoader = null
            trackListLocal.maxAdViews.clear()
        }

        // Called last, so the cleanup above runs while the fragment is still in its destroy-view
        // step.
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val activity = activity
        if (activity != null) {
            // Item id 0 is the refresh item that onPrepareOptionsMenu adds.
            if (item.itemId == 0) {
                // Captured before trackList is nulled, so the coroutine clears the playlist of the
                // old adapter.
                val listId: Long? = trackList?.mLibraryId
                // Runs on the view's lifecycle scope, so the clear is cancelled if the view is
                // destroyed first.
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    if (listId != null) {
                        AppDatabaseAccess.database.playlistTrackDao().clearPlaylist(listId)
                    }
                }
                itemId = -1L
                // Nulling trackList with itemId -1 makes setupRecyclerView build a fresh adapter
                // instead of keeping the old one.
                trackList = null
                setupRecyclerView()
                return true
            }
            // Every other item is passed to the shared helper, and its boolean result is returned.
            return AppHelpers.helperInstance.handleMenuAction(item.itemId)
        }
        return false
    }

    override fun onPause() {
        // Marks the list for rewiring when setupRecyclerView next runs.
        refreshPending = true
        super.onPause()
    }

    @Suppress("DEPRECATION")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (activity != null) {
            // The group is removed before adding, so repeated prepare calls never stack duplicate
            // refresh items.
            menu.removeGroup(0)
            val item = menu.add(0, 0, 0, R.string.refresh_search_results)
            item.setIcon(R.drawable.ic_refresh_white_36dp)
            app.menu.MenuHelper.update(menu)
            // As the other tabs do here: updateMenu() would invalidate the menu being prepared,
            // which prepares it again, without end.
            if (activity is MainActivity) {
                (activity as MainActivity?)!!.updateOverflowIcon()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this the fragment would not receive onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        context?.let {
            AppEvents.log(it, 54)
        }
        recyclerView = view.findViewById(R.id.recyclerView)
        keyword = arguments?.getString("keyword")
        searchType = arguments?.getInt("type") ?: 0
        subType = arguments?.getInt("sub_type") ?: 0
        albumId = arguments?.getInt("album_id") ?: 0
        listType = arguments?.getInt("searchType") ?: 0
        useSearchForGenres = arguments?.getBoolean("usesearchforopengenresplaylists") ?: false
        playlistId = arguments?.getString("playlistId")
        progressBar = view.findViewById(R.id.progressBar)
        progressLabel = view.findViewById(R.id.progressLabel)
        // getLong returns 0 for a missing key, so both a missing id and an explicit 0 end up as
        // -1.
        itemId = arguments?.getLong("id") ?: 0
        page = arguments?.getInt("page") ?: 0
        retention = arguments?.getLong("retention") ?: 0
        if (itemId == 0L) {
            itemId = -1L
        }
        // Runs after every argument is read, because the adapter is built from those fields.
        setupRecyclerView()
        // With "autostartplayall", the first track plays if the adapter already holds tracks;
        // otherwise a loading toast is shown. Either way, this fragment becomes the activity's
        // currentTrackList.
        if (arguments?.getBoolean("autostartplayall") == true) {
            val activity = activity as MainActivity?
            if (trackList != null && trackList!!.trackCount() > 0) {
                this.playTrack(0)
            } else {
                context?.let {
                    ToastDialogs.showShortToast(it, R.string.loading)
                }
            }
            activity!!.currentTrackList = this
        }
        youtubeSearchButton =
            view.findViewById(R.id.search_on_youtube_text_button)
        // The keyword is passed through the adapter's cleaner with listType, and the result serves
        // as both the button label and the visibility test.
        val youtubeSearchKeyword =
            TrackListAdapter.cleaner.clean(
                listType,
                keyword,
                true
            )
        youtubeSearchButton?.visibility =
            if (AppHolder.getInstance()
                    .getPlayerConfig() == ThemeMode.Moon && !youtubeSearchKeyword.isNullOrBlank()
                && !youtubeSearchKeyword.startsWith("http")
            ) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.search_on_youtube_button_text)?.text =
            youtubeSearchKeyword
        youtubeSearchButton?.setOnClickListener(ClickHandler(this, 3))
    }

    /**
     * Indexes -1 and -2 do nothing. A null adapter returns silently, while a null track list posts
     * a message instead.
     */
    fun playTrack(index: Int) {
        if (index != -2 && index != -1) {
            if (trackList == null) {
                return
            }
            val tracks = trackList!!.tracks
            if (tracks == null) {
                ToastDialogs.postMessage(
                    context?.getString(R.string.no_tracks_will_reload), context
                )
                return
            }
            // In split-screen mode, a non-blank path of exactly 11 characters opens a choice
            // dialog in place of normal playback.
            if (Options.splitScreen) {
                val path = tracks[index]?.path
                if (path != null && !path.isBlank() && path.length == 11) {
                    val builder = MaterialDialog.Builder(requireContext())
                    builder.content(getString(R.string.split_screen_play_question))
                    builder.negativeText(getString(R.string.first))
                    // The negative choice is handed to ArtistActionListener with this index and 1.
                    builder.onNegative(ArtistActionListener(this, index, 1))
                    builder.positiveText(getString(R.string.second))
                    builder.onPositive { _, _ ->
                        val service = PlayerBridge.service
                        // The positive choice loads the path into the second player on the
                        // service's own scope on Main. Nothing happens if no service is bound.
                        service?.lifecycleScope?.launch(Dispatchers.Main) { service.loadVideoByIdPlayer2(path) }
                    }
                    builder.neutralText(getString(R.string.turn_off))
                    builder.onNeutral(TypedDispatcher.TURN_OFF_CALLBACK)
                    builder.show()
                    // Returns so the queue is not rebuilt while the dialog decides what to play.
                    return
                }
            }

            // The queue is rebuilt from the adapter's playlist before the service refreshes it,
            // and only then is the position set. In this order, index refers to the freshly built
            // queue.
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                QueuePlaylistHelper.buildQueueFromPlaylist(trackList!!.mLibraryId)
                PlayerBridge.service?.refreshQueue()
                PlayerBridge.service?.setTrackByPosition(index, true, true)
            }
        }
    }

    fun setupRecyclerView() {
        // With no view there is nothing to wire, and it stays a no-op until onViewCreated sets
        // recyclerView.
        if (recyclerView == null) {
            return
        }
        // A kept adapter is rewired only after onPause has set refreshPending, or after trackList
        // has been nulled.
        if (trackList != null && !refreshPending) {
            return
        }
        refreshPending = false

        val clickView = recyclerView!!
        // Reuses any click support stored under R.id.item_click_support on this view, otherwise
        // creates one. Either way its listener is replaced with the one below.
        val clickSupport = clickView.getTag(R.id.item_click_support) as RecyclerItemClickSupport?
        (clickSupport ?: RecyclerItemClickSupport(clickView)).listener =
            object : RecyclerItemClickSupport.ItemClickListener {
                override fun onItemClick(position: Int) {
                    val ba: Activity? = BaseApplication.mainActivity
                    if (ba != null && !ba.isFinishing && !ba.isDestroyed) {
                        BaseApplication.mainActivity!!
                    }
                    // Lists with subType 9 do not register themselves as the activity's current
                    // track list.
                    if (subType != 9) {
                        (this@TrackListFragment.activity as MainActivity?)!!.currentTrackList =
                            this@TrackListFragment
                    }

                    // The adapter position is mapped to a track index, and a negative result means
                    // the row has no track.
                    val p = trackList!!.trackIndex(position)
                    if (p < 0) {
                        return
                    }
                    if (trackList!!.trackCount() <= 0) {
                        return
                    }
                    val newList = trackList!!.tracks!!
                    // Clamp to the last loaded track
                    val pos = if (p >= newList.size - 1) trackList!!.tracks!!.size - 1 else p
                    val path = trackList!!.tracks!![pos]!!.path
                    val subtype = path.lowercase(Locale.getDefault())

                    // Paths starting with "pl", in any case, open a playlist. subType 10 opens it
                    // directly, and any other subType searches it on the activity's scope on IO.
                    if (subtype.startsWith("pl")) {
                        if (subType == 10) {
                            (activity as MainActivity?)?.openPlaylist(path, keyword, false)
                        } else {
                            (activity as MainActivity?)?.let {
                                // Copied so the coroutine searches with the keyword as it was when
                                // the row was tapped.
                                val currentKeyword = keyword
                                it.lifecycleScope.launch(
                                    AppDispatchers.io,
                                    block = { searchPlaylistTabCoroutine(path, it, currentKeyword) }
                                )
                            }
                        }
                    } else {
                        // Outside listType 7 and searchType 16, a tap simply plays the track at
                        // pos.
                        if (listType != 7 && searchType != 16) {
                            playTrack(pos)
                            return
                        }
                        val track = trackList!!.tracks!![pos] ?: return
                        // A local, available track starts a queue of every available track with a
                        // positive id, beginning at the tapped one.
                        if (track.isLocal() && track.isAvailable()) {
                            // The ids are collected on the main thread; only the play call runs on
                            // IO.
                            val trackIds = ArrayList<Long>()
                            for (q in trackList!!.tracks!!) {
                                if ((q?.id ?: 0L) > 0L && q!!.isAvailable()) {
                                    trackIds.add(q.id)
                                }
                            }
                            viewLifecycleOwner.lifecycleScope.launch(
                                AppDispatchers.io,
                                block = { QueuePlaylistHelper.playTracksAt(trackIds, track.id) }
                            )
                        } else if (ContextCompat.checkSelfPermission(
                                BaseApplication.mainActivity!!,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) != 0
                        ) {
                            // Reached only when the track is not local and available, and storage
                            // read permission is not granted (a result other than
                            // PERMISSION_GRANTED, 0).
                            BaseApplication.mainActivity!!.requestStoragePermission(BaseApplication.mainActivity)
                        }
                    }
                }
            }

        // Here currentIndex selects the track, while position is the adapter row redrawn as
        // download progress arrives.
        val downloadClickListener = object : OnPagerItemClickListener {
            override fun onPagerItemClick(
                position: Int,
                currentIndex: Int
            ) {
                // Outside listType 7 and searchType 16, listType 9 and stream paths go to the
                // block after this if. Non-stream tracks continue only for listType 11 or 12, and
                // any other listType does nothing.
                if (listType != 7 && searchType != 16) {
                    if (listType != 9) {
                        val candidate = trackList!!.tracks!![currentIndex]
                        if (candidate == null || !TrackFilter.isStreamPath(candidate.path)) {
                            if (listType != 11 && listType != 12) {
                                return
                            }
                            val track = trackList!!.tracks!![currentIndex] ?: return
                            // Local, available tracks are played from a queue of all available
                            // tracks instead of being downloaded.
                            if (track.isLocal() && track.isAvailable()) {
                                val trackIds = ArrayList<Long>()
                                for (q in trackList!!.tracks!!) {
                                    if ((q?.id ?: 0L) > 0L && q!!.isAvailable()) {
                                        trackIds.add(q.id)
                                    }
                                }
                                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                                    QueuePlaylistHelper.playTracksAt(trackIds, track.id)
                                }
                                return
                            }
                            if (ContextCompat.checkSelfPermission(
                                    BaseApplication.mainActivity!!,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ) != 0
                            ) {
                                BaseApplication.mainActivity!!.requestStoragePermission(BaseApplication.mainActivity)
                                return
                            }
                            val hearthisPath = track.path
                            val isHearthis = hearthisPath != null && hearthisPath.startsWith("hearthis_path://")
                            if (!isHearthis) {
                                val podPath = track.path
                                if (!(podPath != null && podPath.startsWith("POD_"))) {
                                    val type = track.type.toInt()
                                    if (type != 70 && type != 90 && !track.isRemote()) {
                                        val jamendoPath = track.path
                                        if (jamendoPath != null && jamendoPath.startsWith("jamendo_path://")) {
                                            viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                                DownloadEngine.downloadTrack(
                                                    viewLifecycleOwner.lifecycleScope,
                                                    activity!!,
                                                    track
                                                ) { progress ->
                                                    if (progress < 100.0f) {
                                                        // Below 100 the track is marked state 3 and keeps
                                                        // its progress. At 100 or more it becomes state 2,
                                                        // and the row at position is redrawn each time.
                                                        track.state = 3
                                                        track.progress = progress
                                                    } else {
                                                        track.state = 2
                                                    }
                                                    trackList!!.notifyItemChanged(position)
                                                }
                                            }
                                        }
                                        return
                                    }
                                }
                            }
                            // Download for the hearthis, "POD_", type 70 or 90 and remote tracks
                            // let through above.
                            viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                DownloadEngine.downloadTrack(
                                    viewLifecycleOwner.lifecycleScope,
                                    activity!!,
                                    track
                                ) { progress ->
                                    if (progress < 100.0f) {
                                        track.state = 3
                                        track.progress = progress
                                    } else {
                                        track.state = 2
                                    }
                                    trackList!!.notifyItemChanged(position)
                                }
                            }
                            return
                        }
                    }
                    val track = trackList!!.tracks!![currentIndex] ?: return
                    // Same local-play shortcut as above, for listType 9 and stream-path tracks.
                    if (track.isLocal() && track.isAvailable()) {
                        val trackIds = ArrayList<Long>()
                        for (q in trackList!!.tracks!!) {
                            if ((q?.id ?: 0L) > 0L && q!!.isAvailable()) {
                                trackIds.add(q.id)
                            }
                        }
                        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                            QueuePlaylistHelper.playTracksAt(trackIds, track.id)
                        }
                        return
                    }
                    // Every later step needs storage read permission, so without it the handler
                    // only requests it and stops.
                    if (ContextCompat.checkSelfPermission(
                            BaseApplication.mainActivity!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != 0
                    ) {
                        BaseApplication.mainActivity!!.requestStoragePermission(BaseApplication.mainActivity)
                        return
                    }
                    val hearthisPath = track.path
                    val isHearthis = hearthisPath != null && hearthisPath.startsWith("hearthis_path://")
                    // The condition is true only for a track that is not hearthis, not type 70 or
                    // 90 and not remote. Such a track still downloads if its path is "POD_",
                    // jamendo or a stream path, and is otherwise ignored.
                    if (!isHearthis && track.type.toInt() != 90 && !track.isRemote() && track.type.toInt() != 70) {
                        val podPath = track.path
                        if (!(podPath != null && podPath.startsWith("POD_"))) {
                            val jamendoPath = track.path
                            val isJamendo = jamendoPath != null && jamendoPath.startsWith("jamendo_path://")
                            if (!isJamendo && !TrackFilter.isStreamPath(track.path)) {
                                return
                            }
                            viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                                DownloadEngine.downloadTrack(
                                    viewLifecycleOwner.lifecycleScope,
                                    activity!!,
                                    track
                                ) { progress ->
                                    if (progress < 100.0f) {
                                        track.state = 3
                                        track.progress = progress
                                    } else {
                                        track.state = 2
                                    }
                                    trackList!!.notifyItemChanged(position)
                                }
                            }
                            return
                        }
                    }
                    // Download for hearthis, type 70 or 90 and remote tracks, which skip the path
                    // checks above.
                    viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        DownloadEngine.downloadTrack(
                            viewLifecycleOwner.lifecycleScope,
                            activity!!,
                            track
                        ) { progress ->
                            if (progress < 100.0f) {
                                track.state = 3
                                track.progress = progress
                            } else {
                                track.state = 2
                            }
                            trackList!!.notifyItemChanged(position)
                        }
                    }
                    return
                }
                // With listType 7 or searchType 16, the button either plays local tracks or asks
                // for permission, and never downloads.
                val track = trackList!!.tracks!![currentIndex] ?: return
                if (track.isLocal() && track.isAvailable()) {
                    val trackIds = ArrayList<Long>()
                    for (q in trackList!!.tracks!!) {
                        if ((q?.id ?: 0L) > 0L && q!!.isAvailable()) {
                            trackIds.add(q.id)
                        }
                    }
                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                        QueuePlaylistHelper.playTracksAt(trackIds, track.id)
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(
                            BaseApplication.mainActivity!!,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != 0
                    ) {
                        BaseApplication.mainActivity!!.requestStoragePermission(BaseApplication.mainActivity)
                    }
                }
            }
        }

        // Fetched again from the fragment's current view. If that view is gone, recyclerView
        // becomes null and every later ?. step is skipped.
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                if (AppInfo.isDebugBuild) {
                    view.toString()
                }
            }
        })

        // Paging is wired only for searchType 1, 5 and 17.
        if (searchType == 1 || searchType == 5 || searchType == 17) {
            recyclerView?.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls can trigger a load.
                    if (dy > 0) {
                        visibleItemCount = layoutManager!!.childCount
                        totalItemCount = layoutManager!!.itemCount
                        firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                        // With 8 visible rows, the first at 12 and 20 items, 8 + 12 >= 20 starts a
                        // load. If the first were at 11, 19 < 20 and nothing would start.
                        if (!loadingMore && visibleItemCount + firstVisibleItem >= totalItemCount) {
                            loadingMore = true

                            // pageFlag flips each time a load starts.
                            if (trackList!!.pageFlag) {
                                trackList!!.pageFlag = false
                            } else {
                                trackList!!.pageFlag = true
                            }
                            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                                // Waits 3 seconds before asking the adapter for the next page.
                                delay(3000L)
                                // The adapter may have been dropped during the wait, so the flag
                                // is released and nothing is loaded.
                                if (trackList == null) {
                                    loadingMore = false
                                    return@launch
                                }
                                val tracks = trackList!!.nextTracks()
                                if (tracks != null && tracks.size > 0) {
                                    // The count before the new page, used as the position at which
                                    // the new tracks are cached.
                                    val offset = trackList!!.trackCount()
                                    // The list's own playlist, as below (itemId stays -1 for a new search).
                                    AppDatabaseAccess.database.playlistDao()
                                        .updateTrackCount(trackList!!.mLibraryId, tracks.size + trackList!!.trackCount())
                                    AppDatabaseAccess.database.playlistDao()
                                        .updatePage(trackList!!.mLibraryId, trackList!!.mPageIndex)
                                    AppDatabaseAccess.database.playlistDao()
                                        .updateModifiedDate(trackList!!.mLibraryId)
                                    // The returned list replaces the fetched one in place, so the
                                    // posted list holds only what was saved.
                                    val saved = AppDatabaseAccess.cacheTracksInLocalDb(tracks.filterNotNull(), trackList!!.mLibraryId, offset)
                                    tracks.clear()
                                    tracks.addAll(saved)
                                    if (tracks.size > 0) {
                                        var query = trackList!!.query
                                        if (query != null) {
                                            val dao = AppDatabaseAccess.database.playlistDao()
                                            // Escape single quotes before storing the query
                                            if (query.contains("'")) {
                                                // Doubles each single quote, so "it's" is stored as
                                                // "it''s".
                                                query = Regex("'").replace(query, "''")
                                            }
                                            dao.updateName(query, trackList!!.mLibraryId)
                                        }
                                    }
                                }
                                // Cleared before posting, so the next scroll can start a load even
                                // while the result is handed on. tracks may be null or empty and
                                // is posted either way.
                                loadingMore = false
                                // Handed on through BaseApplication.mainHandler rather than used on
                                // this IO coroutine.
                                BaseApplication.mainHandler.post(SharedRunnable(tracks, this@TrackListFragment, 5))
                            }
                        }
                    }
                }
            })
        }

        // A new layout manager on each setup, since the old one belonged to the previous
        // RecyclerView.
        layoutManager = LinearLayoutManager(context)

        // Built only when no adapter exists. progressBar and progressLabel must have been found in
        // the view, or the !! throws.
        if (trackList == null) {
            var adapter: TrackListAdapter? = null
            val currentActivity = activity
            if (currentActivity != null) {
                adapter =
                    TrackListAdapter(
                        currentActivity,
                        keyword,
                        searchType,
                        progressBar!!,
                        progressLabel!!,
                        itemId,
                        page,
                        listType,
                        playlistId,
                        useSearchForGenres,
                        subType,
                        downloadClickListener,
                        retention,
                        loadCallback,
                        viewLifecycleOwner.lifecycleScope
                    )
            }
            trackList = adapter
        } else {
            // A kept adapter works in the new view's scope; the old view's was cancelled with it.
            trackList!!.lifecycleScope = viewLifecycleOwner.lifecycleScope
        }
        // The view gets trackList itself; the touch helper drives its drag.
        listAdapter = trackList!!
        // The drag callback wraps the same adapter the view shows, so drags act on its data.
        listHelper = ItemTouchHelper(ItemDragCallback(trackList!!))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = listAdapter
        recyclerView?.itemAnimator = DefaultItemAnimator()
        // Attached last, after the layout manager and adapter are in place. onDestroyView detaches
        // it first.
        recyclerView?.let { listHelper!!.attachToRecyclerView(it) }
    }

    companion object {
        /**
         * The class's simple name, exposed as a static field for Java callers.
         */
        @JvmField val TAG: String = TrackListFragment::class.java.simpleName
    }
}
