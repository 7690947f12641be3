/*
 * Shows tracks in a RecyclerView, filtered by a Playlist, and acts on the adapter's selected
 * tracks through the options menu. Every reload goes through applyFilter, which starts
 * reloadTracks on the view lifecycle scope with the current filter. The offline chip resets the
 * filter to all offline tracks, and the online chip's clicks go to TabMultiClickListener.
 * onPrepareOptionsMenu rebuilds one menu group from the current selection, and
 * onOptionsItemSelected maps each item id in that group to a delete, queue or playlist coroutine.
 * Delete passes reloadFilter back as its callback, so the list reloads with the same filter.
 */
package tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.gui.queue.AddToPlaylistCoroutine
import app.gui.queue.addToQueue
import app.gui.queue.playNextCollection
import app.mediabrowser.artist.TabMultiClickListener
import app.model2.Playlist
import app.types.CategoryType
import app.types.PlaylistType
import app.ui.handlers.AppHolder
import app.ui.handlers.DeleteSelectedMediaCoroutine
import app.util.AppHelpers
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TracksFragment : TabFragment() {
    var tracksRecycler: RecyclerView? = null
    var adapter: TrackAdapter? = null
    @Volatile
    var filter: Playlist? = null
    /**
     * Cleared both when the view is destroyed and through clearCache, so no entries outlive the
     * layout they came from.
     */
    val viewCache = LinkedHashMap<Int, View?>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tracks_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppHelpers.helperInstance.mapActionId(item.itemId)
        // adapter!! throws if a menu item is chosen before onViewCreated has built the adapter.
        val ids = adapter!!.selectedIds
        when (item.itemId) {
            // The delete item has id 0, the same value as MENU_GROUP, so this branch handles
            // delete. It collects the paths (keys) of the selected tracks.
            MENU_GROUP -> if (context != null) {
            // Walks viewedTracks rather than the id set, so keys come out in list order and only
            // displayed tracks are deleted. If the context is null, nothing is deleted, yet the
            // method still returns true.
            val tracklist: MutableList<String> = java.util.ArrayList()
            for (mm in adapter!!.viewedTracks) {
                if (adapter!!.selectedIds.contains(mm.id)) {
                    tracklist.add(mm.key)
                }
            }
            // The delete coroutine gets this callback so the list can be reloaded once removal
            // finishes.
            val runnable = Runnable { this@TracksFragment.reloadFilter() }
            // GlobalScope lets the deletion finish even if the view is destroyed in the meantime.
            // A lifecycleScope launch would be cancelled.
            GlobalScope.launch(AppDispatchers.launchContext, block = DeleteSelectedMediaCoroutine(tracklist, runnable))
        }
            // Play as playlist runs on the view lifecycle scope, so it is cancelled if the view is
            // destroyed first.
            2 -> viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.launchContext, block = { playAsPlaylistAction(this@TracksFragment) })
            1 -> {
                val fragmentActivity = activity
                val manager = fragmentManager
                if (fragmentActivity != null && manager != null) {
                    // The ids are copied into a new LinkedHashSet, so later selection changes do
                    // not reach the running coroutine. The action is skipped if activity or
                    // fragmentManager is null.
                    GlobalScope.launch(
                        AppDispatchers.launchContext,
                        block = { AddToPlaylistCoroutine(fragmentActivity, LinkedHashSet(ids), adapter!!, manager).run() }
                    )
                }
            }
            // Queue and play-next receive the id set itself, not a copy made here.
            4 -> GlobalScope.launch(AppDispatchers.launchContext, block = { addToQueue(ids, adapter!!) })
            5 -> GlobalScope.launch(AppDispatchers.launchContext, block = { playNextCollection(ids, adapter!!) })
            else -> return AppHelpers.helperInstance.handleMenuAction(item.itemId)
        }
        // Handled ids return true. Any other id returns whatever handleMenuAction reports.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity != null && activity is MainActivity) {
            // Changes the menu only when the pager's current item equals the value at index 6 of
            // the tab indices. A null anywhere on this path throws.
            if ((activity as MainActivity?)!!.viewPager!!.currentItem == AppHolder.getInstance().getTabIndices()!!.get(6)) {
                if (adapter!!.selectedIds.isEmpty()) {
                    if (activity != null) {
                        // With nothing selected, the selection items are removed and
                        // MenuHelper.update is left to adjust the rest.
                        menu.removeGroup(MENU_GROUP)
                        app.menu.MenuHelper.update(menu)
                    }
                    if (activity is MainActivity) {
                        (activity as MainActivity).updateOverflowIcon()
                    }
                } else {
                    // Removing the group first keeps repeated prepare calls from adding the items
                    // twice. Labels stay empty when the context is gone.
                    menu.removeGroup(MENU_GROUP)
                    var deleteStr = ""
                    if (context != null) {
                        deleteStr = context!!.resources.getString(R.string.delete)
                    }
                    // Delete (id 0) and add to playlist (id 1) are pinned to the action bar. Play
                    // next (5), play as playlist (2) and add to queue (4) get no show-as-action
                    // setting. These ids must match the branches in onOptionsItemSelected.
                    var menuItem = menu.add(MENU_GROUP, 0, 0, deleteStr)
                    menuItem.setIcon(R.drawable.ic_delete_white_36dp)
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    deleteStr = ""
                    if (context != null) {
                        deleteStr = context!!.resources.getString(R.string.play_next)
                    }
                    menu.add(MENU_GROUP, 5, 0, deleteStr)
                    deleteStr = ""
                    if (context != null) {
                        deleteStr = context!!.resources.getString(R.string.add_to_playlist)
                    }
                    menuItem = menu.add(MENU_GROUP, 1, 0, deleteStr)
                    menuItem.setIcon(R.drawable.ic_playlist_add_white_36dp)
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    deleteStr = ""
                    if (context != null) {
                        deleteStr = context!!.resources.getString(R.string.play_as_playlist)
                    }
                    menuItem = menu.add(MENU_GROUP, 2, 0, deleteStr)
                    menuItem.setIcon(R.drawable.ic_action_play_as_playlist)
                    deleteStr = ""
                    if (context != null) {
                        deleteStr = context!!.resources.getString(R.string.add_to_queue)
                    }
                    menu.add(MENU_GROUP, 4, 0, deleteStr)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (adapter != null) {
            // Rebinds every visible row on resume, so the rows reflect any changes made while the
            // fragment was paused.
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tracksRecycler = view.findViewById(R.id.tf_tracks_recycler)
        tracksRecycler?.setLayoutManager(LinearLayoutManager(context))
        // The adapter's callback gets a single track id. Wrapping it in a one-element set reuses
        // the same add-to-playlist coroutine as the menu action. adapter is read when the callback
        // fires, so by then it holds the built adapter.
        adapter = TrackAdapter(this) { zid: Long ->
            val fragmentActivity = activity
            val trackAdapter = adapter
            val manager = fragmentManager
            if (fragmentActivity != null && trackAdapter != null && manager != null) {
                GlobalScope.launch(
                    AppDispatchers.launchContext,
                    block = { AddToPlaylistCoroutine(
                        fragmentActivity,
                        LinkedHashSet(setOf(zid)),
                        trackAdapter,
                        manager
                    ).run() }
                )
            }
        }
        tracksRecycler?.setAdapter(adapter)
        // Both chips must exist in the layout, or findViewById!! throws. The offline chip starts
        // highlighted to match the default filter set below.
        val tab_offline = view.findViewById<View>(R.id.offline)!!
        val tab_youtube = view.findViewById<View>(R.id.online)!!
        tab_offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
        tab_offline.setOnClickListener { v: View? ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Each click builds a new launcher, which replaces the filter with all offline
                // tracks and swaps the chip highlights.
                OfflineFilterLauncher(this@TracksFragment, tab_offline, tab_youtube).launch() }
        }
        tab_youtube.setOnClickListener { v: View? ->
            TabMultiClickListener(this, tab_youtube, tab_offline, 2).onClick(
                v
            )
        }

        // default filter: all offline tracks
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.launchContext) {
            // Views may only be touched on Main. On first display, filter becomes an ALL_OFFLINE
            // playlist with id 0, reloadTracks receives it, and the offline chip stays
            // highlighted.
            withContext(Dispatchers.Main) {
                filter = Playlist(0, CategoryType.ALL_OFFLINE.toString(), null, 0, PlaylistType.ALL_OFFLINE.toString())
                applyFilter(filter)
                tab_offline.setBackgroundResource(R.drawable.shape_chip_drawable_focused)
                tab_youtube.setBackgroundResource(R.drawable.shape_chip_drawable)
            }
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onPlaystateChanged() {
        // tracksRecycler!! throws if this is called before onViewCreated.
        if (tracksRecycler!!.adapter != null) tracksRecycler!!.adapter!!.notifyDataSetChanged()
    }

    fun reloadFilter() {
        // Reapplies the current filter unchanged. The delete callback uses it to refresh the list.
        applyFilter(filter)
    }

    fun applyFilter(playlist: Playlist?) {            //apply filter and recycle data;
        // viewLifecycleOwner throws when there is no view, so call this only while the view
        // exists. A null playlist and a null userFilter both pass an empty string.
        viewLifecycleOwner.lifecycleScope.launch(
            AppDispatchers.launchContext,
            block = { reloadTracks(playlist, this@TracksFragment, playlist?.userFilter ?: "") }
        )
    }

    suspend fun collectTrackSelection(playlist: Playlist) {
        // Makes one appendTrack call per selected id, in the set's iteration order, so an empty
        // selection writes nothing.
        for (id in adapter!!.selectedIds) AppDatabaseAccess.database!!.playlistTrackDao()
            .appendTrack(playlist.id, id)
    }

    companion object {
        /**
         * Group id shared by every selection item, so a single removeGroup call clears them all.
         * It also equals the delete item's id.
         */
        const val MENU_GROUP = 0
    }
}
