/*
 * Shows albums in a two-column grid and, when an album is tapped, reuses the same RecyclerView as
 * a linear list of that album's tracks backed by a TrackAdapter. onPrepareOptionsMenu chooses menu
 * items from which adapter is attached and whether anything is selected, and onOptionsItemSelected
 * turns the chosen item id into a queue, playlist, delete or play action. Album selections become
 * track ids by matching each album's title against the selected keys and flattening its offsets.
 * The album list is filled from the track DAO by reloadAlbumAdapter, at setup and again after a
 * delete.
 */
package lorravan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.dialog.DeferredAction
import app.dialog.DeleteFilesAction
import app.model2.Playlist
import app.gui.queue.AddToPlaylistCoroutine
import app.gui.queue.addToQueue
import app.gui.queue.playNextCollection
import app.gui.queue.playSelectedTracks
import app.ui.handlers.AppHolder
import app.util.AppHelpers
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
 * The tab switches between album-grid mode and track-list mode by swapping the adapter on one
 * RecyclerView, so the menu logic and the `!!` dereferences depend on which mode is active.
 */
class AlbumTabFragment : TabFragment() {

    /**
     * Created in initRecyclerView; every `!!` on it assumes the view has been created.
     */
    var albumAdapter: AlbumAdapter? = null
    var recyclerView: RecyclerView? = null
    /**
     * Stays null until an album is clicked; menu ids 5 to 8 and 12 dereference it, and
     * onPrepareOptionsMenu adds those ids only while a TrackAdapter is attached.
     */
    var selectionAdapter: TrackAdapter? = null
    val itemCache = LinkedHashMap<Any, Any?>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.album_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied together with the view so cached entries don't outlive it.
        itemCache.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Called for every item id, including ids that later fall through to the else branch.
        AppHelpers.helperInstance.mapActionId(item.itemId)
        // The selected keys are album titles; collectTrackIds compares them with each album's
        // title.
        val albums = albumAdapter!!.selectedKeys

        when (item.itemId) {
            // Runs in the view's lifecycle scope, so this coroutine is cancelled if the view is
            // destroyed first.
            1 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                    collectTrackIdsForKeys(albums)
                }
            }

            2 -> {
                // With no activity or fragment manager the item is still reported handled, but
                // nothing runs.
                val actv = activity ?: return true
                val fm = fragmentManager ?: return true

                val adapter = albumAdapter!!
                // A LinkedHashSet drops duplicate track ids and keeps first-seen order, so album
                // order is preserved.
                val ids: List<Long> = collectTrackIds(albums)
                val idSet = LinkedHashSet(ids)
                // GlobalScope is not tied to the view lifecycle, so the playlist coroutine keeps
                // running after the view goes away.
                GlobalScope.launch(AppDispatchers.main) {
                    AddToPlaylistCoroutine(actv, idSet, adapter, fm).run()
                }
            }

            3 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                    PlayAsPlaylistAlbumJob(this@AlbumTabFragment).run()
                }
            }

            // Id 4 is consumed without doing anything and returns true.
            4 -> {}

            5 -> {
                // Ids are read on the calling thread before the coroutine starts, so later
                // selection changes don't affect this call.
                val ids = selectionAdapter!!.selectedIds
                val adapter = selectionAdapter!!
                GlobalScope.launch(AppDispatchers.main) {
                    addToQueue(ids, adapter)
                }
            }

            6 -> {
                val actv = activity ?: return true
                val fm = fragmentManager ?: return true

                val adapter = selectionAdapter!!
                // The same flow as id 2, but it uses the ids selected in the track list instead of
                // album offsets.
                val ids: Set<Long> = selectionAdapter!!.selectedIds
                val idSet = LinkedHashSet(ids)
                GlobalScope.launch(AppDispatchers.main) {
                    AddToPlaylistCoroutine(actv, idSet, adapter, fm).run()
                }
            }

            7 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                    PlayAsPlaylistJob(this@AlbumTabFragment).run()
                }
            }

            8 -> {
                val ids = selectionAdapter!!.selectedIds
                val adapter = selectionAdapter!!
                GlobalScope.launch(AppDispatchers.main) {
                    playNextCollection(ids, adapter)
                }
            }

            9 -> {
                val albumIds: List<Long> = collectTrackIds(albumAdapter!!.selectedKeys)
                val adapter = albumAdapter!!
                GlobalScope.launch(AppDispatchers.main) {
                    addToQueue(albumIds, adapter)
                }
            }

            10 -> {
                val albumIds: List<Long> = collectTrackIds(albumAdapter!!.selectedKeys)
                val adapter = albumAdapter!!
                GlobalScope.launch(AppDispatchers.main) {
                    playNextCollection(albumIds, adapter)
                }
            }

            11 -> {
                // With a selection, the selected albums' tracks are played; otherwise the offsets
                // of every album are played.
                if (albumAdapter!!.selectedKeys.isNotEmpty()) {
                    val ids: List<Long> = collectTrackIds(albumAdapter!!.selectedKeys)
                    val adapter = albumAdapter!!
                    GlobalScope.launch(AppDispatchers.main) {
                        playSelectedTracks(ids, adapter)
                    }
                } else {
                    // Nothing selected: use the tracks of all albums
                    var offsets = LongArray(0)
                    // Albums with null offsets add nothing; for example, offsets [1,2], null and
                    // [5] give [1,2,5].
                    for (albumInfo in albumAdapter!!.albums) {
                        val trackOffsets = albumInfo.offsets
                        if (trackOffsets != null) {
                            // LongArray plus allocates a new array on each pass, holding the old
                            // contents followed by this album's offsets.
                            offsets += trackOffsets
                        }
                    }
                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                        PlayAlbumJob(offsets).run()
                    }
                }
            }

            12 -> {
                // Mirrors id 11 for the track list: play the selection, or every viewed track when
                // nothing is selected.
                if (selectionAdapter!!.selectedIds.isNotEmpty()) {
                    val ids = selectionAdapter!!.selectedIds
                    val adapter = selectionAdapter!!
                    GlobalScope.launch(AppDispatchers.main) {
                        playSelectedTracks(ids, adapter)
                    }
                } else {
                    val adapterTracks = selectionAdapter!!.viewedTracks
                    viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                        PlayTracksJob(adapterTracks).run()
                    }
                }
            }

            else -> {
                // Ids not handled here go to the shared helper, and its Boolean becomes the
                // result.
                return AppHelpers.helperInstance.handleMenuAction(item.itemId)
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Menu changes apply only inside MainActivity.
        if (activity == null || activity !is MainActivity) return

        // The method continues only while the pager's current page equals entry 4 of the tab-index
        // table, so another tab's menu is left alone.
        val thisActivity = activity as MainActivity?
        if (thisActivity!!.viewPager!!.currentItem != AppHolder.getInstance().getTabIndices()[4]) {
            return
        }

        if (recyclerView!!.adapter is AlbumAdapter) {
            // removeGroup(0) clears items from an earlier call, because addMenuItem and the plain
            // adds all use group 0.
            if (albumAdapter!!.selectedKeys.isNotEmpty()) {
                // Clear previous options
                menu.removeGroup(0)

                // Ids 11, 2 and 1 go through addMenuItem and are always shown in the action bar;
                // ids 3, 9 and 10 use menu.add without any setShowAsAction call.
                addMenuItem(
                    menu,
                    11,
                    context?.resources?.getString(R.string.add_to_playlist) ?: "",
                    R.drawable.ic_play_arrow_white_36dp
                )

                // Add other menu items
                addMenuItem(
                    menu,
                    2,
                    context?.resources?.getString(R.string.add_to_playlist) ?: "",
                    R.drawable.ic_playlist_add_white_36dp
                )
                addMenuItem(
                    menu,
                    1,
                    context?.resources?.getString(R.string.delete) ?: "",
                    R.drawable.ic_delete_white_36dp
                )
                menu.add(
                    0,
                    3,
                    0,
                    context?.resources?.getString(R.string.play_as_playlist) ?: ""
                ).setIcon(R.drawable.ic_action_play_as_playlist)
                menu.add(
                    0,
                    9,
                    0,
                    context?.resources?.getString(R.string.add_to_queue) ?: ""
                )
                menu.add(
                    0, 10, 0, context?.resources?.getString(
                        R.string.play_next
                    ) ?: ""
                )
                // Returning here skips the default menu rebuild at the end.
                return
            }
        }

        if (recyclerView!!.adapter is TrackAdapter) {
            // Track-list mode with a selection offers ids 12, 8, 6, 7 and 5, which
            // onOptionsItemSelected resolves through selectionAdapter.
            if (selectionAdapter!!.selectedIds.isNotEmpty()) {
                menu.removeGroup(0)
                addMenuItem(
                    menu,
                    12,
                    context?.resources?.getString(R.string.add_to_playlist) ?: "",
                    R.drawable.ic_play_arrow_white_36dp
                )
                menu.add(
                    0,
                    8,
                    0,
                    context?.resources?.getString(R.string.play_next) ?: ""
                )
                addMenuItem(
                    menu,
                    6,
                    context?.resources?.getString(R.string.add_to_playlist) ?: "",
                    R.drawable.ic_playlist_add_white_36dp
                )
                menu.add(
                    0,
                    7,
                    0,
                    context?.resources?.getString(R.string.play_as_playlist) ?: ""
                ).setIcon(R.drawable.ic_action_play_as_playlist)
                menu.add(
                    0, 5, 0, context?.resources?.getString(
                        R.string.add_to_queue
                    ) ?: ""
                )
                return
            }
        }

        // Reached when neither mode has a selection: the selection items are removed and
        // MenuHelper rebuilds the default menu.
        if (activity != null) {
            menu.removeGroup(0)
            app.menu.MenuHelper.update(menu)
        }

        if (activity is MainActivity) {
            (activity as MainActivity?)!!.updateOverflowIcon()
        }
    }

    /**
     * Every item gets group 0 and order 0, which keeps removeGroup(0) able to clear it.
     */
    private fun addMenuItem(menu: Menu, itemId: Int, title: String, iconResId: Int) {
        val item = menu.add(0, itemId, 0, title)
        item.setIcon(iconResId)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Building the list here means view lookups and viewLifecycleOwner are ready when
        // initRecyclerView runs.
        initRecyclerView(view)
    }

    override fun clearCache() {
        itemCache.clear()
    }

    override fun onPlaystateChanged() {
        // Rebinds every row of whichever adapter is attached, album or track.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * A key keeps every album whose title equals it. For keys {"A"} and albums A [3,4] and B [7],
     * the result is [3,4]. Two albums with the same title both contribute, and null offsets add
     * nothing.
     */
    fun collectTrackIds(keys: Set<String>) = albumAdapter!!.albums
        .filter { it.title in keys.toList() }
        .flatMap { it.offsets?.toList().orEmpty() }

    suspend fun collectTrackIdsForKeys(keys: Set<String>) {
        val ids = mutableListOf<String>()
        for (key in keys) {
            // Lowercasing uses the device's default locale, so the DAO lookup receives a
            // locale-dependent key.
            val keyLower = key.lowercase(Locale.getDefault())
            val musicCategories = AppDatabaseAccess.database.trackDao()
                .getNamesByKey(keyLower)
            // A null DAO result for a key is skipped, so the delete list can end up shorter than
            // the key set.
            musicCategories?.let { ids.addAll(it) }
        }

        // The delete is asked for on the main thread after every key has been looked up; the
        // albums are reloaded once the files are gone.
        withContext(Dispatchers.Main) {
            // When the fragment is detached, context is null and no delete dialog is shown.
            context?.let { DeleteFilesAction(2L, ids, it) }?.apply {
                callback = DeferredAction.Callback { reloadAlbumAdapter() }
                confirmAndDelete()
            }
        }
    }

    // Adds the tracks of the selected albums to the given playlist
    suspend fun collectAlbumTrackIds(playlist: Playlist) {
        // Tracks are appended one DAO call at a time in album order, so if a call throws, the
        // tracks appended before it remain in the playlist.
        albumAdapter!!.albums
            .filter { it.title in albumAdapter!!.selectedKeys }
            .flatMap { it.offsets?.toList().orEmpty() }
            .forEach { trackId ->
                AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.playlistId, trackId)
            }
    }

    // Adds the selected tracks to the given playlist
    suspend fun processSelectedIds(playlist: Playlist) {
        // Append order follows the iteration order of the selected-id set.
        selectionAdapter!!.selectedIds
            .forEach { id ->
                AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.playlistId, id)
            }
    }

    fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.alf_album_recycler)
        recyclerView?.layoutManager = GridLayoutManager(context, 2)

        albumAdapter = AlbumAdapter(viewLifecycleOwner.lifecycleScope)
        recyclerView?.adapter = albumAdapter
        // The grid starts empty; rows appear when reloadAlbumAdapter's coroutine fills the list.
        recyclerView?.adapter?.notifyDataSetChanged()

        albumAdapter!!.onAlbumClickListener = object : AlbumAdapter.OnAlbumClickListener {
            override fun onAlbumClick(position: Int) {
                // The title is read from the album adapter before the list is switched to track
                // mode.
                val lastAlbum = albumAdapter!!.albums[position].title

                // Switch the list from the album grid to the album's tracks
                recyclerView = view.findViewById(R.id.alf_album_recycler)
                // The same RecyclerView is looked up again and given a linear layout, replacing
                // the grid.
                recyclerView?.layoutManager = LinearLayoutManager(context)

                // Each album click creates a new TrackAdapter and drops the previous one along
                // with its selection.
                selectionAdapter = TrackAdapter(this@AlbumTabFragment, ToastHelper(this@AlbumTabFragment))
                recyclerView?.adapter = selectionAdapter
                recyclerView?.adapter?.notifyDataSetChanged()

                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                    // The track list is filled by RebuildTrackViewJob using the album title
                    // captured above.
                    RebuildTrackViewJob(lastAlbum, this@AlbumTabFragment).run()
                }

                // A RefreshEvent goes to the default EventBus after each switch to track mode.
                org.greenrobot.eventbus.EventBus.getDefault().post(RefreshEvent())
            }
        }
        // The same event is posted once during setup, before the albums are loaded.
        org.greenrobot.eventbus.EventBus.getDefault().post(RefreshEvent())

        reloadAlbumAdapter()
    }

    fun reloadAlbumAdapter() {
        // The DAO query runs on AppDispatchers.main; the adapter is then changed inside
        // Dispatchers.Main.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
            val artists =
                AppDatabaseAccess.database.trackDao().getArtists()
            withContext(Dispatchers.Main) {
                // The list is cleared before refilling, so a null query result leaves the grid
                // empty instead of stale.
                albumAdapter?.albums?.clear()
                artists?.let { albumAdapter?.albums?.addAll(it) }
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val initialIndex: Int = 0
    }
}
