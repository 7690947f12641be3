/*
 * Shows a two-column grid of artists read from the track database and, when an artist is tapped,
 * switches the same RecyclerView to a one-column track list for that artist. setupViews builds the
 * artist adapter, wires the offline and online chips and calls reloadArtists, which refills the
 * adapter from loadArtists in a coroutine tied to the view lifecycle. onPrepareOptionsMenu
 * rebuilds the action bar from which adapter is attached and whether anything is selected, and
 * onOptionsItemSelected maps those numeric item ids to queue, playlist and playback helpers.
 * onlineMode decides both which artist rows are loaded and which track paths the track-list query
 * matches.
 */
package app.mediabrowser.artist

import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.events.RefreshEvent
import app.gui.queue.AddToPlaylistCoroutine
import app.gui.queue.addToQueue
import app.gui.queue.playNextCollection
import app.gui.queue.playSelectedTracks
import app.model2.ArtistSummary
import app.model2.Playlist
import tracks.TrackAdapter
import app.types.CategoryType
import app.types.PlaylistType
import app.ui.handlers.AppHolder
import app.util.AppHelpers
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.parse.ArtistEntry
import org.greenrobot.eventbus.EventBus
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
import java.util.ArrayList

class ArtistsTabFragment : TabFragment() {


    /**
     * Assigned in setupViews; several menu branches dereference it with !!, so they rely on
     * setupViews having run first.
     */
    var artistsAdapter: ArtistsTabAdapter? = null
    val cache4 = mutableMapOf<Int, List<ArtistEntry>>()
    /**
     * DEFAULT_MODE highlights the offline chip and restricts tracks to local paths; any other
     * value loads favorites and matches the non-local path filter instead.
     */
    var onlineMode: Int = DEFAULT_MODE

    /**
     * One list view serves both the artist grid and an artist's track list; onItemClick looks it
     * up again and gives it a linear layout.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Null until an artist is tapped; ids 5, 7, 8 and 12, whose branches use it, are only added by
     * onPrepareOptionsMenu when a TrackAdapter is attached.
     */
    var trackAdapter : TrackAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.artists_tab_fragment, container, false)
    }

    /**
     * Drops cached artist lists together with the view, so a recreated view starts with an empty
     * cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cache4.clear()
    }

    /**
     * mapActionId runs for every id first; ids handled below return true, and any other id is
     * passed to handleMenuAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val aH = AppHelpers.helperInstance
        aH.mapActionId(item.itemId)
        when (item.itemId) {
            // Adds the tracks of every selected artist to a playlist; if the activity, adapter or
            // fragment manager is gone it still returns true without doing anything.
            1 -> {
                val act = activity ?: return true
                val pa = artistsAdapter ?: return true
                val fr = fragmentManager ?: return true
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { AddToPlaylistCoroutine(act, getSelectedTrackIds().toMutableSet(), pa, fr).run() }
                )
                return true
            }
            5 -> {
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { playNextCollection(
                        this@ArtistsTabFragment.trackAdapter!!.selectedIds,
                        this@ArtistsTabFragment.trackAdapter!!
                    ) }
                )
                return true
            }
            8 -> {
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { addToQueue(
                        this@ArtistsTabFragment.trackAdapter!!.selectedIds,
                        this@ArtistsTabFragment.trackAdapter!!
                    ) }
                )
                return true
            }
            // With tracks selected, only those are played; with none selected, every track the
            // list currently shows is played through a coroutine bound to the view lifecycle.
            12 -> {
                if (this.trackAdapter!!.selectedIds.isNotEmpty()) {
                    GlobalScope.launch(
                        AppDispatchers.Main,
                        block = { playSelectedTracks(
                            this@ArtistsTabFragment.trackAdapter!!.selectedIds,
                            this@ArtistsTabFragment.trackAdapter!!
                        ) }
                    )
                    return true
                }
                viewLifecycleOwner.lifecycleScope.launch(
                    AppDispatchers.Main,
                    block = { PlayTracksCoroutine(
                        this@ArtistsTabFragment.trackAdapter!!.viewedTracks) }
                )
                return true
            }
            // Same playlist flow as id 1, but the ids come from the track list's selection instead
            // of the selected artists.
            6 -> {
                val act = activity ?: return true
                val pa = trackAdapter ?: return true
                val fr = fragmentManager ?: return true
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { AddToPlaylistCoroutine(act, pa.selectedIds.toMutableSet(), pa, fr).run() }
                )
                return true
            }
            7 -> {
                viewLifecycleOwner.lifecycleScope.launch(
                    AppDispatchers.Main,
                    block = { PlayAsPlaylistCoroutine2(this@ArtistsTabFragment) }
                )
                return true
            }
            // With artists selected, their trackIds are concatenated in adapter order, not
            // selection order: items A [1, 2], B [5], C [3] with A and C selected give [1, 2, 3].
            // With none selected, the tracks of every listed artist are played.
            11 -> {
                val pa = artistsAdapter!!
                if (pa.selectedKeys.isNotEmpty()) {
                    val selected = artistsAdapter!!.selectedKeys
                    val trackIds = artistsAdapter!!.items
                        .filter { it.name in selected }
                        .flatMap { it.trackIds?.asIterable() ?: emptyList() }
                    GlobalScope.launch(
                        AppDispatchers.Main,
                        block = { playSelectedTracks(trackIds, this@ArtistsTabFragment.artistsAdapter!!) }
                    )
                    return true
                }
                viewLifecycleOwner.lifecycleScope.launch(
                    AppDispatchers.Main,
                    block = { playArtistTracks(
                        artistsAdapter!!.items.
                        flatMap { it.trackIds?.asIterable() ?: emptyList() }
                    ) }
                )
                return true
            }
            9 -> {
                val pa = artistsAdapter ?: return true
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { playNextCollection(getSelectedTrackIds(), pa) }
                )
                return true
            }
            10 -> {
                GlobalScope.launch(
                    AppDispatchers.Main,
                    block = { addToQueue(getSelectedTrackIds(), artistsAdapter!!) }
                )
                return true
            }
            3 -> {
                artistsAdapter!!.lifecycleOwner.launch(
                    AppDispatchers.Main,
                    block = { playAsPlaylist(artistsAdapter!!) }
                )
                return true
            }
            // Ids 2 and 4 are consumed without any action, so they never reach handleMenuAction.
            2, 4 -> return true
        }

        return aH.handleMenuAction(item.itemId)
    }

    /**
     * Does nothing unless the host is MainActivity and its pager shows the page at tabIndices[3].
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity == null || activity !is MainActivity)
            return
        val gui = (activity as MainActivity)
        val cT = gui.viewPager!!.currentItem
        if (cT != AppHolder.getInstance().tabIndices[3])
            return
        // The != true test is also met when artistsAdapter or its selectedKeys is null, so that
        // case also gets the artist selection menu.
        if (recyclerView?.adapter is ArtistsTabAdapter &&
            artistsAdapter?.selectedKeys?.isEmpty() != true) {
            // Removing group 0 before adding keeps repeated calls from stacking duplicate items.
            menu.removeGroup(0)
            menu.add(0, 11, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "").apply {
                this.setIcon(R.drawable.ic_play_arrow_white_36dp)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            menu.add(0, 1, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "").apply {
                this.setIcon(R.drawable.ic_playlist_add_white_36dp)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            menu.add(0, 2, 0, context?.resources?.getString(R.string.delete) ?: "").apply {
                this.setIcon(R.drawable.ic_delete_white_36dp)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            menu.add(0, 3, 0, context?.resources?.getString(R.string.play_as_playlist) ?: "")
                .setIcon(R.drawable.ic_action_play_as_playlist)
            menu.add(0, 9, 0, context?.resources?.getString(R.string.play_next) ?: "")
            menu.add(0, 10, 0, context?.resources?.getString(R.string.add_to_queue) ?: "")
            return
        }
        // Track-list selection menu: ids 12, 5, 6, 7 and 8, all handled by the track branches of
        // onOptionsItemSelected.
        if (recyclerView?.adapter is TrackAdapter &&
            trackAdapter?.selectedIds?.isEmpty() != true){
            menu.removeGroup(0)
            menu.add(0, 12, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "").apply {
                this.setIcon(R.drawable.ic_play_arrow_white_36dp)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            menu.add(0, 5, 0, context?.resources?.getString(R.string.play_next) ?: "")
            menu.add(0, 6, 0, context?.resources?.getString(R.string.add_to_playlist) ?: "").apply {
                this.setIcon(R.drawable.ic_playlist_add_white_36dp)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            menu.add(0, 7, 0, context?.resources?.getString(R.string.play_as_playlist) ?: "")
                .setIcon(R.drawable.ic_action_play_as_playlist)
            menu.add(0, 8, 0, context?.resources?.getString(R.string.add_to_queue) ?: "")
            return
        }


        // Nothing selected in either list: the default menu from MenuHelper replaces group 0.
        if (activity != null) {
            menu.removeGroup(0)
            MenuHelper.update(menu)
        }
        if (activity is MainActivity)
            (activity as MainActivity).updateOverflowIcon()

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        setupViews(view)
    }

    override fun clearCache() {
       cache4.clear()
    }

    /**
     * Rebinds every row of whichever adapter is attached; recyclerView must already be set by
     * setupViews.
     */
    override fun onPlaystateChanged() {
        recyclerView!!.adapter?.notifyDataSetChanged()
    }

    /**
     * Reads repo.getFavorites() when onlineMode differs from DEFAULT_MODE and repo.getGenres()
     * otherwise, turning each ArtistSummary into an ArtistEntry.
     */
    private suspend fun loadArtists(): ArrayList<ArtistEntry> {
        val repo = AppDatabaseAccess.database.trackDao()

        val entries = ArrayList<ArtistEntry>()
        val artists: List<ArtistSummary> =
            if (onlineMode != DEFAULT_MODE)
                repo.getFavorites()
            else
                repo.getGenres()


        // index is the row's position in the DAO result, so entries keep the order the query
        // returned.
        artists.forEachIndexed { index, r ->
            // trackIds holds the artist's track ids as a comma-separated list
            val ids = if (!r.trackIds.isNullOrBlank())
                // Example: "4,17" becomes [4, 17]. Each piece goes through toInt, so a piece with
                // spaces or beyond Int range throws NumberFormatException and aborts the whole
                // load.
                r.trackIds.split(",").map { it.toInt().toLong() }.toLongArray()
            else
                longArrayOf()
            entries += ArtistEntry(
                index = index,
                name = r.artist,
                trackIds = ids,
                artPath = r.artistArt
            )
        }

        return entries
    }

    /**
     * Matches artists by name, so every item whose name is in selectedKeys contributes; items with
     * null trackIds add nothing, and the result follows adapter order.
     */
    fun getSelectedTrackIds(): List<Long> {
        val f = artistsAdapter!!.selectedKeys
        return artistsAdapter!!.items.asIterable()
            .filter { it.name in f }.flatMap { it.trackIds?.asIterable() ?: emptyList() }
    }

    /**
     * Must run after the view exists, since it reads viewLifecycleOwner, which throws before
     * onCreateView has returned a view.
     */
    fun setupViews(root: View?) {
        recyclerView = root?.findViewById<RecyclerView?>(R.id.af_artists_recycler)
            ?.also {
                it.layoutManager = GridLayoutManager(context, 2)
            }


        // The cast throws if the fragment is detached or hosted by another activity.
        val adapter = ArtistsTabAdapter(activity as MainActivity, viewLifecycleOwner.lifecycleScope)
        artistsAdapter = adapter
        adapter.listener = object : ArtistsTabAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val artistName = artistsAdapter!!.items[position].name
                if (root == null || artistName == null)
                    return
                // Hides the container that setupViews shows, while the track list is displayed.
                val container = root.findViewById<View>(R.id.sc_container)
                container?.visibility = View.GONE
                // Offline: local file paths; online: 11-character ids or SoundCloud paths
                val query = buildString {
                    if (onlineMode == DEFAULT_MODE) {
                        append("path like '%/%' and ")
                        append("path not like 'soundcloud://%'")
                    }
                    else {
                        append("(")
                        append("path not like '%/%'")
                        append(" and ")
                        append("length(")
                        append("path")
                        append(") = 11")
                        append(")")
                        append(" or ")
                        append("path like 'soundcloud://%'")
                    }
                }
                // The artist name becomes the playlist's typeFilter, which selects this artist's
                // tracks.
                val fr = Playlist(
                    name = CategoryType.ARTIST.toString(),
                    type = PlaylistType.ARTIST.toString(),
                    typeFilter = artistName)
                // Switching the shared view to a one-column list with a TrackAdapter is what makes
                // onPrepareOptionsMenu show the track-list menu.
                recyclerView = root.findViewById<RecyclerView>(R.id.af_artists_recycler)?.apply {
                    layoutManager = LinearLayoutManager(this@ArtistsTabFragment.context)
                }
                this@ArtistsTabFragment.trackAdapter = TrackAdapter(this@ArtistsTabFragment, ArtistIdCallback(this@ArtistsTabFragment))
                recyclerView?.adapter = trackAdapter
                recyclerView?.adapter?.notifyDataSetChanged()
                EventBus.getDefault().post(RefreshEvent())
                // Fills the new track list from the artist playlist and the path query, inside the
                // view lifecycle scope so it stops with the view.
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.Main, block = { RebuildTrackViewCoroutine(
                    fr, this@ArtistsTabFragment, query) }
                )
            }
        }
        recyclerView?.adapter = adapter

        // Makes the container visible again, undoing the hide done in onItemClick.
        val container = root?.findViewById<View>(R.id.sc_container)
        container?.visibility = View.VISIBLE


        val offline = root?.findViewById<View>(R.id.ar_offline)
        val online = root?.findViewById<View>(R.id.ar_online)
        // Highlights the chip matching the current onlineMode and resets the other one.
        if (onlineMode == DEFAULT_MODE) {
            offline?.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
            online?.setBackgroundResource(R.drawable.shape_chip_drawable)
        }
        else {
            offline?.setBackgroundResource(R.drawable.shape_chip_drawable)
            online?.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
        }

        // Each chip listener gets this fragment plus its own chip and the opposite chip.
        offline?.setOnClickListener(
            TabMultiClickListener(this, offline, online, 0))

        online?.setOnClickListener(
            ChipOrQueueClickListener(this, online, offline, 0))


        // Posts a refresh and then reloads, so the artist grid always refills after setup.
        EventBus.getDefault().post(RefreshEvent())
        reloadArtists()

    }

    /**
     * Launched on the view lifecycleScope, so the load is cancelled with the view and may only be
     * called while a view exists.
     */
    fun reloadArtists() {

        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.Main) {
            val items = loadArtists()
            withContext(Dispatchers.Main) {
                // Clears and refills the adapter's own list instead of replacing it, then notifies
                // the adapter so the grid redraws.
                artistsAdapter?.items?.apply {
                    clear()
                    addAll(items)
                }
                artistsAdapter?.notifyDataSetChanged()
            }
        }

    }

    companion object {
        /**
         * The onlineMode value meaning offline, local tracks.
         */
        const val DEFAULT_MODE = 0
    }
}
