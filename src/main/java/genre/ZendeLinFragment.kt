/*
 * Shows a two-column grid of genres and, when one is tapped, switches the same RecyclerView to a
 * linear list of that genre's tracks. Two adapters share the view: genreAdapter for grid mode and
 * trackAdapter for track mode. Whichever adapter is attached decides which items
 * onPrepareOptionsMenu adds. onOptionsItemSelected maps those item ids to queue, playlist, play
 * and delete actions, turning selected genres into track ids through each genre's offsets array.
 * initViews must run before the menu callbacks, because they dereference recyclerView and the
 * adapters with !!.
 */
package genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.menu.MenuHelper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gui.queue.AddToPlaylistCoroutine
import app.gui.queue.addToQueue
import app.gui.queue.playNextCollection
import app.gui.queue.playSelectedTracks
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.model2.Playlist
import app.ui.handlers.AppHolder
import app.util.AppHelpers
import app.zendelin.DeleteSelectedItemsLambda
import app.zendelin.PlaylistSelectionLambda
import app.zendelin.ZendeLinAdapter
import app.zendelin.playAsPlayListAction
import app.zendelin.playAsPlaylistAction
import app.zendelin.playGenre
import app.zendelin.playTracks
import app.zendelin.rebuildTrackView
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import app.events.RefreshEvent
import io.freemusic.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracks.TrackAdapter

/**
 * ZendeLinFragment
 *
 * Displays a grid of genres; when a genre is tapped it switches the list
 * to the tracks of that genre using `TrackAdapter`.
 */
class ZendeLinFragment : TabFragment() {

    @Volatile
    var genreAdapter: ZendeLinAdapter? = null

    // Created when a genre is tapped.
    @Volatile
    var trackAdapter: TrackAdapter? = null

    /**
     * Shared by both modes. initViews and rebuildTracks each reassign it from the same view id,
     * and the adapter attached to it marks the current mode.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Passes false so the view is not attached here, because the fragment framework adds the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.genre_tab_fragment, group, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppHelpers.helperInstance.mapActionId(item.itemId)
        // Read up front for every item, so genreAdapter must already exist even for the track-mode
        // ids 5 to 8 and 12, or the !! throws.
        val selectedGroup = genreAdapter!!.selectedGenres

        when (item.itemId) {
            1 -> {
                // Add selected genre tracks (merged set) to a playlist.
                val currentActivity = activity
                if (currentActivity != null) {
                    val fm = fragmentManager
                    if (fm != null) {
                        val adapter = genreAdapter!!
                        // The LinkedHashSet drops track ids shared by several selected genres
                        // while keeping first-seen order; genres with offsets [4,7] and [7,9] give
                        // {4,7,9}.
                        val ids = LinkedHashSet(getTrackIdsForGenres(selectedGroup))
                        // The activity, fragment manager and adapter are captured before
                        // launching, so the coroutine body reads only those locals and not
                        // fragment properties.
                        GlobalScope.launch(AppDispatchers.io) {
                            AddToPlaylistCoroutine(currentActivity, ids, adapter, fm).run()
                        }
                    }
                }
            }

            2 -> {
                // Delete action for the selected genres.
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    // Looks up file paths for the selected genre names on the io dispatcher, then
                    // hands them to the delete flow.
                    collectIdsForGenres(selectedGroup)
                }
            }

            3 -> {
                // Build a playlist from the selected genres and play it.
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    playAsPlayListAction()
                }
            }

            4 -> {
            }

            5 -> {
                val ids = trackAdapter!!.selectedIds
                val adapter = trackAdapter!!
                GlobalScope.launch(AppDispatchers.io) { playNextCollection(ids, adapter) }
            }

            6 -> {
                // Add tracks (from tracks list) to playlist.
                val currentActivity = activity
                if (currentActivity != null) {
                    val fm = fragmentManager
                    if (fm != null) {
                        val adapterTrack = trackAdapter!!
                        // Copying into a new LinkedHashSet means a later change to the adapter's
                        // selection does not alter the ids handed to the coroutine.
                        val ids = LinkedHashSet<Long>(trackAdapter!!.selectedIds)
                        GlobalScope.launch(AppDispatchers.io) {
                            AddToPlaylistCoroutine(currentActivity, ids, adapterTrack, fm).run()
                        }
                    }
                }
            }

            7 -> {
                // Build a playlist from the selected tracks and play it.
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    playAsPlaylistAction()
                }
            }

            8 -> { // Add tracks to Queue (selected tracks)
                val ids = trackAdapter!!.selectedIds
                val adapter = trackAdapter!!
                GlobalScope.launch(AppDispatchers.io) {
                    addToQueue(ids, adapter)
                }
            }

            9 -> { // Add Selected Genre Tracks to Queue
                val adapter = genreAdapter!!
                // Unlike item 1, these ids are a plain list, so a track found in two selected
                // genres appears twice.
                val selectedIds = getTrackIdsForGenres(adapter.selectedGenres)
                GlobalScope.launch(AppDispatchers.io) {
                    playNextCollection(selectedIds, adapter)
                }
            }

            10 -> { // Add Selected Genre Tracks to Queue
                val adapter = genreAdapter!!
                val selectedIds = getTrackIdsForGenres(adapter.selectedGenres)
                GlobalScope.launch(AppDispatchers.io) {
                    addToQueue(selectedIds, adapter)
                }
            }

            11 -> {
                val adapter = genreAdapter!!
                // With no genre selected, the offsets of every genre are concatenated in grid
                // order; offsets [1,2] and [3] give [1,2,3].
                if (adapter.selectedGenres.isNotEmpty()) {
                    val selectedIds = getTrackIdsForGenres(adapter.selectedGenres)

                    GlobalScope.launch(AppDispatchers.io) {
                        playSelectedTracks(selectedIds, adapter)
                    }
                } else {
                    // fallback: play all tracks for all genres
                    var allIds = longArrayOf()
                    for (g in adapter.genres) {
                        // A genre whose offsets are null is skipped; += builds a new array on each
                        // pass.
                        g.offsets?.let { allIds += it }
                    }

                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) { playGenre(allIds) }
                }
            }

            12 -> {
                // Play selected tracks or play all tracks for the currently viewed genre.
                val adapter = trackAdapter!!

                // When tracks are selected, only those play; otherwise everything the adapter
                // currently lists in viewedTracks plays.
                if (adapter.selectedIds.isNotEmpty()) {
                    val selectedIds = adapter.selectedIds

                    GlobalScope.launch(AppDispatchers.io) {
                        playSelectedTracks(selectedIds, adapter)
                    }
                } else {
                    val tracks = adapter.viewedTracks

                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) { playTracks(tracks) }
                }
            }
            else -> {
                activity
                // Ids not handled above go to the shared helper, whose boolean becomes the return
                // value; every handled id returns true.
                return AppHelpers.helperInstance.handleMenuAction(item.itemId)
            }
        }
        return true
    }

    // -------------------------
    // Option / menu preparation
    // -------------------------
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only MainActivity exposes the view pager used to tell which tab is showing.
        if (activity == null || activity !is MainActivity) return
        val abTabPosition = (activity as MainActivity).viewPager!!.currentItem
        // Compares the pager position with the entry at index 7 of getTabIndices(); when another
        // tab is current, the menu is left untouched.
        if (abTabPosition != AppHolder.getInstance().getTabIndices()[7]) return

        // If we are in genre grid mode and at least one genre is selected, show genre-related options.
        if (recyclerView!!.adapter is ZendeLinAdapter && genreAdapter!!.selectedGenres.isNotEmpty()) {
            menu.removeGroup(0)
            val a4 = menu?.add(
                0,
                11,
                0,
                context?.resources?.getString(R.string.add_to_playlist) ?: ""
            )
            a4?.setIcon(R.drawable.ic_play_arrow_white_36dp)
            // SHOW_AS_ACTION_ALWAYS keeps item 11 in the action bar instead of the overflow.
            a4?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            menu.add(0, 1, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "")
                .setIcon(R.drawable.ic_playlist_add_white_36dp)

            menu.add(0, 2, 0, context?.resources?.getString(R.string.delete) ?: "")
                .setIcon(R.drawable.ic_delete_white_36dp)

            menu.add(0, 3, 0, context?.resources?.getString(R.string.play_as_playlist) ?: "")
                .setIcon(R.drawable.ic_action_play_as_playlist)

            menu.add(0, 9, 0, context?.resources?.getString(R.string.add_to_queue) ?: "")
            menu.add(
                0,
                10,
                0,
                context?.resources?.getString(R.string.add_to_queue) ?: ""
            )

            // If showing tracks for a single genre (TrackAdapter active) and tracks are selected,
            // show track-specific actions.
        } else if (recyclerView!!.adapter is TrackAdapter &&
            trackAdapter!!.selectedIds.isNotEmpty()
        ) {

            // Track mode with a selection: group 0 is replaced by the track action ids 12, 8, 6
            // and 7, all routed through onOptionsItemSelected.
            menu.removeGroup(0)
            val a4 = menu?.add(
                0,
                12,
                0,
                context?.resources?.getString(R.string.add_to_playlist) ?: ""
            )
            a4?.setIcon(R.drawable.ic_play_arrow_white_36dp)
            a4?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            menu?.add(0, 8, 0, context?.resources?.getString(R.string.add_to_queue) ?: "")
            val a2 =
                menu?.add(0, 6, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "")
            a2?.setIcon(R.drawable.ic_playlist_add_white_36dp)
            a2?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            menu?.add(
                0,
                7,
                0,
                context?.resources?.getString(R.string.play_as_playlist) ?: ""
            )?.setIcon(R.drawable.ic_action_play_as_playlist)
            menu.add(0, 8, 0, context?.resources?.getString(R.string.add_to_queue) ?: "")
        } else {
            // Default: clear group 0 items and let MainActivity update its menu.
            if (activity != null) {
                // With no selection in either mode, the selection actions in group 0 are removed
                // before MenuHelper.update runs on the menu.
                menu.removeGroup(0)
                MenuHelper.update(menu)
            }
            if (activity is MainActivity) (activity as MainActivity).updateOverflowIcon()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Setup waits for onViewCreated so that viewLifecycleOwner, which initViews uses as the
        // adapter's scope, is available.
        initViews(view)
    }

    /**
     * Switch the list into track mode for the given genre name and load
     * its tracks in the background.
     */
    fun rebuildTracks(view: View?, genre: String) {
        // Reuses the grid's RecyclerView and replaces its grid layout manager with a linear one;
        // the genre adapter stays referenced by genreAdapter and is only detached.
        recyclerView = view?.findViewById(R.id.gf_genre_recycler)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        // Create new TrackAdapter with a small callback used by TrackAdapter.
        trackAdapter = TrackAdapter(this, PlaylistSelectionLambda(this))
        recyclerView?.adapter = trackAdapter
        recyclerView?.adapter!!.notifyDataSetChanged()

        org.greenrobot.eventbus.EventBus.getDefault().post(RefreshEvent())
        // Load tracks for genre from DB and populate adapter.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
            // Runs on the io dispatcher inside the view's lifecycle scope, so the load is
            // cancelled if the view is destroyed first.
            rebuildTrackView(
                genre
            )
        }

    }

    override fun onPlaystateChanged() {
        // Rebinds every row of whichever adapter is attached when play state changes; recyclerView
        // must already be set.
        if (recyclerView!!.adapter != null) recyclerView!!.adapter!!.notifyDataSetChanged()
    }

    // Return the track IDs of all genres whose title is in the given set.
    fun getTrackIdsForGenres(selectedGenres: Set<String>): MutableList<Long> {
        val tracks = mutableListOf<Long>()
        genreAdapter!!.apply {
            for (g in this.genres) {

                // Matching compares exact titles against the set. Selecting {"Rock"} with genres
                // Rock [5,6] and Jazz [7] yields [5,6]. A genre with null offsets adds nothing.
                if (g.title in selectedGenres) {
                    g.offsets?.let {
                        for (id in it.indices) {
                            tracks.add(it[id])
                        }
                    }
                }
            }
        }
        return tracks
    }

    // Setup UI elements: recycler, adapter, listeners, and load genres from DB.
    fun initViews(b: View?) {
        // b must be non-null, or the !! throws.
        recyclerView = b!!.findViewById(
            R.id.gf_genre_recycler
        )

        //set layout manager
        recyclerView?.layoutManager = GridLayoutManager(context, 2)

        //set adapter
        genreAdapter = ZendeLinAdapter(viewLifecycleOwner.lifecycleScope).apply {
            recyclerView?.adapter = this
            listener = object : ZendeLinAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // Looks up the tapped position in the current genres list; an entry with a
                    // null title ends the click without switching mode.
                    val genreName = genreAdapter!!.genres[position].title.takeIf { it != null }
                        ?: return
                    rebuildTracks(b, genreName)
                }
            }
        }

        recyclerView?.adapter?.notifyDataSetChanged()
        org.greenrobot.eventbus.EventBus.getDefault().post(RefreshEvent())
        // Genres load asynchronously, so the grid keeps the adapter's initial contents until
        // reloadGenres posts the query result.
        reloadGenres()
    }

    // Reloads the genre list.
    fun refresh() {
        reloadGenres()
    }

    // -------------------------
    // Coroutine helpers
    // -------------------------
    private suspend fun collectIdsForGenres(selGroup: Set<String>) {
        // Each genre name is lowercased with the default locale before the path lookup; a null
        // result for a key adds no paths.
        val tracks = mutableListOf<String>()
        for (g in selGroup) {
            val list =
                AppDatabaseAccess.database.trackDao()
                    .getPathsByKey(g.lowercase(Locale.getDefault()))
            if (list != null) tracks.addAll(list)
        }

        // Switches to the main thread and runs the delete lambda with an ArrayList copy of the
        // gathered paths.
        withContext(Dispatchers.Main) { DeleteSelectedItemsLambda(this@ZendeLinFragment, ArrayList(tracks), null).invokeSuspend(Unit) }

    }

    /**
     * Appends every offset of each selected genre to the playlist in grid order, one DAO call per
     * track; a genre with null offsets contributes nothing.
     */
    suspend fun addGenreTracksToPlaylist(playlist: Playlist) {
        for (ga in genreAdapter!!.genres) {
            if (ga.title in genreAdapter!!.selectedGenres) {
                for (offset in ga.offsets ?: LongArray(0)) {
                    AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.id, offset)
                }
            }
        }
    }

    /**
     * Appends the track adapter's selected ids one at a time; this needs track mode, because
     * trackAdapter stays null until a genre is tapped.
     */
    suspend fun addSelectedTracksToPlaylist(playlist: Playlist) {
        for (i in trackAdapter!!.selectedIds) {
            AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.id, i)
        }
    }

    companion object {
        const val FIRST_INDEX = 0
    }

    // Load genres from DB and replace adapter contents.
    fun reloadGenres() {
        // The query runs on the io dispatcher, and the list is replaced on Main, where the
        // adapter's backing list and notifyDataSetChanged are touched. A null result clears the
        // old entries and leaves the grid empty.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
            val list = AppDatabaseAccess.database.trackDao().getAlbums()
            withContext(Dispatchers.Main) {
                genreAdapter?.apply {
                    genres.clear()
                    if (list != null) genres.addAll(list)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
