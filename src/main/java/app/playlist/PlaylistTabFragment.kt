/*
 * Shows the stored playlists in a RecyclerView and, once a playlist row is tapped, hands its id to
 * RecreatePlaylistItemsCoroutine so the view can move to that playlist's tracks.
 * onPrepareOptionsMenu rebuilds the action bar in menu group 0, using fixed item ids chosen by
 * which adapter is attached and how many rows are checked. onOptionsItemSelected dispatches on
 * those same ids. Database reads run in coroutines on viewLifecycleOwner's lifecycleScope and
 * switch to Dispatchers.Main before adapter lists are changed and notifyDataSetChanged is called.
 * Sorting reads sortType and sortOrder, which the sort dialog's listeners receive this fragment to
 * act on, and ends in saveSortingChanges.
 */
package app.playlist

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.player.IdentifiedTask
import app.columns.SortColumns
import app.ui.SoftInputFocusListener
import app.constants.AppDispatchers
import kotlin.Triple
import app.database.AppDatabaseAccess
import app.dialog.DeleteIdsAction
import app.dialog.DeleteIdsCoroutine
import app.dialog.PlaylistNameDialogAction
import app.dialog.PlaylistNameListener
import org.greenrobot.eventbus.EventBus
import app.events.RefreshEvent
import app.genres.SortField
import app.genres.SortOrder
import app.gui.queue.addToPlayListDialog
import app.menu.MenuHelper
import app.model2.Playlist
import app.playback.PlayerBridge
import app.playback.RebuildPlaylistContinuation
import app.playlist.items.PlaylistItemsAdapter
import app.query.SortQueryBuilder
import sorting.SortingFactory
import androidx.sqlite.db.SimpleSQLiteQuery
import app.ui.handlers.AppHolder
import app.ui.handlers.ControlClickListener
import app.ui.handlers.DialogActionClickListener
import app.util.AppHelpers
import com.cydaria.MainActivity
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import io.freemusic.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistTabFragment : TabFragment() {
    /**
     * Holds the playlist rows and their checked ids. setupViews attaches it, and
     * onPrepareOptionsMenu force-unwraps it, so the menu must not be prepared for this tab before
     * setupViews has run.
     */
    var trackAdapter: PlaylistAdapter? = null
    /**
     * Whichever adapter is attached here decides which menu branch onPrepareOptionsMenu builds. It
     * also decides which adapter reloadPlaylist and onPlaystateChanged notify.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Adapter for the tracks of one playlist. While it is null, menu items 6 and 7 and
     * saveSortingChanges do nothing.
     */
    var playlistAdapter: PlaylistItemsAdapter? = null
    /**
     * Emptied by both onDestroyView and clearCache.
     */
    private val cache3 = LinkedHashMap<String, Any>()
    /**
     * Current sort key. Its index in SortingFactory.sortFields is the item the sort dialog starts
     * with checked, and saveSortingChanges picks its query from it.
     */
    var sortType = SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE
    /**
     * Direction passed as the third element of every sort triple built in saveSortingChanges.
     */
    var sortOrder = SortOrder.DESC

    /**
     * Inflates without attaching to the container. Wiring happens in onViewCreated through
     * setupViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.playlist_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache3.clear()
    }

    /**
     * The ids snapshot is taken once, before dispatch, and the play, rename and shortcut branches
     * read it. Any branch that does not return early falls through to reloadPlaylist and returns
     * true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val ids = trackAdapter?.checkedIds?.toTypedArray()

        val appHelpers = AppHelpers.helperInstance
        appHelpers.mapActionId(item.itemId)
        when {
            // change sort
            item.itemId == 89 -> {
                var sortingFactory = SortingFactory()
                // Six labels, one per index. Label i describes sortingFactory.sortFields[i], so
                // the index the dialog reports maps straight back to a field. sortFields must
                // therefore hold at least six entries, and a field without a branch below throws
                // IllegalArgumentException before the dialog is shown.
                var sumS = arrayOfNulls<CharSequence>(6)
                for (i in sumS.indices) {
                    when (sortingFactory.sortFields[i]) {
                        SortField.TITLE -> sumS[i] = requireContext().getString(R.string.title)
                        SortField.ARTIST -> sumS[i] = requireContext().getString(R.string.artist)
                        SortField.ALBUM -> sumS[i] = requireContext().getString(R.string.album)
                        SortField.GENRE -> sumS[i] = requireContext().getString(R.string.genre)
                        SortField.DURATION -> sumS[i] = requireContext().getString(R.string.duration)
                        SortField.ALBUM_TRACK_NUMBER_TITLE -> sumS[i] = requireContext().getString(R.string.album_track_number_title)
                        SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> sumS[i] = requireContext().getString(R.string.artist_album_track_number_title)
                        SortField.ARTIST_TRACK_NUMBER_TITLE -> sumS[i] = requireContext().getString(R.string.artist_tack_number_title)
                        SortField.TRACK_NUMBER_TITLE -> sumS[i] = requireContext().getString(R.string.track_number_title)
                        else -> throw IllegalArgumentException("This type (${sortingFactory.sortFields[i]}) of sort is not supported now")
                    }
                }

                // The current sort key starts checked. DialogChoiceListener, SortAscListener and
                // SortDescListener all receive the same sortingFactory, so the choice and the
                // direction meet there.
                AlertDialog.Builder(activity)
                    .setSingleChoiceItems(sumS, sortingFactory.sortFields.indexOf(sortType), DialogChoiceListener(this@PlaylistTabFragment, sortingFactory, 0))
                    .setPositiveButton(R.string.ascending, SortAscListener(this@PlaylistTabFragment, sortingFactory))
                    .setNegativeButton(R.string.descending, SortDescListener(this@PlaylistTabFragment, sortingFactory))
                    .show();

                // Returns before reloadPlaylist, because sorting changes only the track rows and
                // not the playlist list.
                return true
            }
            // delete selected playlists
            item.itemId == 1 -> {
                // This ids is the adapter's live checked collection, which shadows the snapshot
                // taken above.
                trackAdapter?.checkedIds?.let { ids ->
                    // true if the currently playing track is among the selected ids
                    val isContainsPlayedSong = PlayerBridge.service?.let {
                        // -1 stands for nothing playing. The second test keeps a checked id of -1
                        // from counting as a match.
                        val playingTrackId = it.currentPlaylist?.playlistId ?: -1L
                        ids.contains(playingTrackId) && playingTrackId != -1L
                    } ?: false
                    // The ids are copied before clear() so the coroutine still gets the selection.
                    // Clearing empties the adapter's checked set at once, so the next menu prepare
                    // shows no selection.
                    val idsArr = ids.toLongArray()
                    ids.clear()
                    // Launched on the view's lifecycle scope, so the delete and the RefreshEvent
                    // post are cancelled if the view is destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch(
                        AppDispatchers.main,
                        block = {
                            DeleteSelectedItemsCoroutine(idsArr, isContainsPlayedSong).run()
                            // the list and the menu show the playlists left
                            EventBus.getDefault().post(RefreshEvent())
                        }
                    )
                }
            }
            // play selected playlist
            item.itemId == 2 -> {
                // Play needs exactly one checked row. The ?.let on the element skips a null entry.
                if (ids != null && ids.size == 1) {
                    val playlistId = ids[0]
                    playlistId?.let {
                        val identifiedTask = IdentifiedTask(playlistId, requireContext())
                        identifiedTask.execute()
                    }
                }
            }
            // rename playlist
            item.itemId == 3 -> {
                // Rename is offered for a single checked playlist, and only that playlist's record
                // is loaded.
                if (ids != null && ids.size == 1) {
                    context?.let { ctx ->
                        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                            val playlist = AppDatabaseAccess.database.playlistDao().getPlaylistById(ids[0])
                            withContext(Dispatchers.Main) {
                                val dialogAction = PlaylistNameDialogAction(ctx, playlist)
                                // When the id no longer matches a stored playlist, no dialog is
                                // shown and nothing else happens.
                                if (playlist != null) {
                                    dialogAction.nameInput.setSingleLine()
                                    dialogAction.nameInput.setText(playlist.name)
                                    val title = ctx.getString(R.string.playlist_name)
                                    val editText: View = dialogAction.nameInput
                                    val listener = PlaylistNameListener(dialogAction)
                                    val builder = androidx.appcompat.app.AlertDialog.Builder(ctx)
                                    builder.setTitle(title)
                                    builder.setIcon(android.R.drawable.ic_dialog_info)
                                    builder.setPositiveButton(ctx.getString(R.string.ok), listener)
                                    builder.setView(editText)
                                    val dialog = builder.create()
                                    // The focus listener receives the dialog, so focus changes on
                                    // the name field are tied to this dialog instance.
                                    editText.setOnFocusChangeListener(SoftInputFocusListener(dialog))
                                    // Any Throwable from show() is logged and swallowed, so a
                                    // dialog that cannot be shown leaves the menu action silent.
                                    if (!dialog.isShowing) {
                                        try {
                                            dialog.show()
                                        } catch (e: Throwable) {
                                            Log.e("FMPLAYER", "Trying to show dialog in illegal context", e)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // create shortcut
            item.itemId == 4 -> {
                // The snapshot is passed as it is, and it may be null when trackAdapter is null.
                val action = DeleteIdsAction(requireContext(), ids)
                // GlobalScope is not tied to the view lifecycle, so this work keeps running after
                // the fragment's view is gone.
                GlobalScope.launch { DeleteIdsCoroutine(action).run() }
            }
            // switch to another tab
            item.itemId == 5 -> {
                if (activity is MainActivity) {
                    val mainActivity = activity as MainActivity
                    // Entry 2 of getTabIndices() is the target page. The !! throws if MainActivity
                    // has no viewPager yet.
                    mainActivity.viewPager!!.currentItem = AppHolder.instance.getTabIndices()[2]
                }
            }
            // add selected tracks to a playlist
            item.itemId == 6 -> {
                val adapter = playlistAdapter
                adapter?.checkedIds?.let { ids ->
                    val fragmentActivity = activity
                    fragmentActivity?.let { activity ->
                        fragmentManager?.let { fragmentManager ->
                            val paths = ids.toCollection(LinkedHashSet())
                            GlobalScope.launch(
                                AppDispatchers.main,
                                block = { addToPlayListDialog(activity, paths, fragmentManager) }
                            )
                        }
                    }
                }
            }
            // Deletes the checked tracks of the open playlist. The live checked collection is
            // passed, not a copy, together with this fragment.
            item.itemId == 7 -> {
                val adapter = playlistAdapter
                adapter?.checkedIds?.let { ids ->
                    viewLifecycleOwner.lifecycleScope.launch(
                        AppDispatchers.main,
                        block = { DeleteSelectedItemCoroutine(ids, this@PlaylistTabFragment).run() }
                    )
                }
            }
            else -> {
                // Ids not handled here go to AppHelpers and return its result at once, which skips
                // reloadPlaylist.
                return appHelpers.handleMenuAction(item.itemId)
            }
        }
        // reloadPlaylist starts its own coroutine, so it does not wait for the coroutines launched
        // in the branches above.
        reloadPlaylist()
        return true
    }

    /**
     * The menu is only rebuilt while the pager shows the tab at getTabIndices()[5]. Each branch
     * removes group 0 first, so items from an earlier prepare do not pile up.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            val currentItem = activity.viewPager!!.currentItem
            if (currentItem == AppHolder.instance.getTabIndices()[5]) {
                // playlists menu
                if (recyclerView!!.adapter is PlaylistAdapter) {
                    // With no playlist checked, the default menu comes from MenuHelper.update and
                    // the overflow icon is refreshed.
                    if (trackAdapter!!.checkedIds.isEmpty()) {
                        if (activity != null) {
                            menu.removeGroup(0)
                            MenuHelper.update(menu)
                        }
                        if (activity is MainActivity) {
                            activity.updateOverflowIcon()
                        }
                    } else {
                        menu.removeGroup(0)
                        context?.let { ctx ->
                            var removeItem = menu.add(0, 1, 0, ctx.resources.getString(R.string.delete))
                            removeItem.setIcon(R.drawable.ic_delete_white_36dp)
                            removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                            menu.add(0, 4, 0, ctx.resources.getString(R.string.create_shortcut)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)

                            // rename and play are offered for a single playlist only
                            if (trackAdapter!!.checkedIds.size == 1) {
                                var item = menu.add(0, 3, 0, ctx.resources.getString(R.string.rename))
                                item.setIcon(R.drawable.ic_action_play_as_playlist)
                                item = menu.add(0, 2, 0, ctx.resources.getString(R.string.play))
                                item.setIcon(R.drawable.ic_play_arrow_white_36dp)
                                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            }
                        }
                    }
                }
                // playlist items menu
                if (recyclerView!!.adapter is PlaylistItemsAdapter) {
                    // With no track checked, the default menu gets an extra sort entry with id 89,
                    // which opens the sort dialog.
                    if (playlistAdapter!!.checkedIds.isEmpty()) {
                        menu.removeGroup(0)
                        MenuHelper.update(menu)

                        menu.add(0, 89, 0, getString(R.string.sort))
                            .setIcon(android.R.drawable.ic_menu_sort_alphabetically)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    } else {
                        menu.removeGroup(0)
                        context?.let { ctx ->
                            var removeItem = menu.add(0, 7, 0, ctx.resources.getString(R.string.delete))
                            removeItem.setIcon(R.drawable.ic_delete_white_36dp)
                            removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                            removeItem = menu.add(0, 6, 0, ctx.resources.getString(R.string.add_to_playlist))
                            removeItem.setIcon(R.drawable.ic_playlist_add_white_36dp)
                            removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        }
                    }
                }
            }
        }
    }

    /**
     * All view wiring is done in setupViews, called with the created root view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
    }

    override fun clearCache() {
        cache3.clear()
    }

    /**
     * Rebinds every row of whichever adapter is attached. The !! throws if this is called before
     * setupViews has found the RecyclerView.
     */
    override fun onPlaystateChanged() {
        recyclerView!!.let { listView ->
            if (listView.adapter != null) {
                listView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Order matters: the RecyclerView is found, the import button is hidden, the new-playlist
     * button is shown, the layout manager and PlaylistAdapter are set, the click listeners are
     * attached, and only then is the list loaded. A null view leaves recyclerView null, and the
     * later steps then do nothing.
     */
    fun setupViews(view: View?) {
        recyclerView = view?.findViewById(R.id.playlist_recycler)

        AppHolder.instance.getTabIndices()

        val button: View? = view?.findViewById(R.id.pl_import_youtube_playlist_button)
        button?.visibility = View.GONE
        view?.findViewById<View>(R.id.pl_new_playlist_button)?.visibility = View.VISIBLE

        // setup adapter
        if (recyclerView != null) {
            recyclerView?.layoutManager = LinearLayoutManager(context)
        }

        // The playlist list is always the first adapter attached, so the menu starts in its
        // playlists branch.
        trackAdapter = PlaylistAdapter(this@PlaylistTabFragment)
        recyclerView?.adapter = trackAdapter

        trackAdapter!!.listener = object : PlaylistAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The range check drops clicks on positions that no longer exist after the list
                // was replaced. For example, with 3 playlists, positions 0 to 2 pass and position
                // 3 is ignored.
                if (position >= 0 && position < (trackAdapter?.playlists?.size ?: 0)) {
                    // The playlist's timestamp, converted with toLong, is what
                    // RecreatePlaylistItemsCoroutine receives as the id.
                    trackAdapter?.playlists?.get(position)?.timestamp?.let { playlistId ->
                        val fragment = this@PlaylistTabFragment
                        // The root view is captured at click time and passed along with the
                        // fragment.
                        val fragmentView = fragment.view
                        viewLifecycleOwner.lifecycleScope.launch(
                            AppDispatchers.main,
                            block = { RecreatePlaylistItemsCoroutine(playlistId.toLong(), fragment, fragmentView).run() }
                        )
                    }
                }
            }
        }

        // new playlist button click handler
        view?.findViewById<View>(R.id.pl_new_playlist_button)?.setOnClickListener(DialogActionClickListener(this, 4))

        // import youtube pl
        button?.setOnClickListener(ControlClickListener(this, 6))

        val refreshHandler = RefreshEvent()
        // A new RefreshEvent instance is registered with the default EventBus on every setupViews
        // call.
        EventBus.getDefault().register(refreshHandler)
        reloadPlaylist()
    }

    /**
     * Same effect as reloadPlaylist, which it calls.
     */
    fun refreshPlaylist() {
        reloadPlaylist()
    }

    /**
     * Replaces the whole playlist list with the database contents. The update is skipped if the
     * RecyclerView or its adapter is missing. A null result from getAll leaves the list empty. The
     * notify goes to the attached adapter, which may not be trackAdapter.
     */
    fun reloadPlaylist() {
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
            val playlists = AppDatabaseAccess.database.playlistDao().getAll()

            withContext(Dispatchers.Main) {

                trackAdapter?.let { trackAdapter ->
                    if (recyclerView != null && recyclerView?.adapter != null) {
                        trackAdapter.playlists.clear()

                        playlists?.let {
                            trackAdapter.playlists.addAll(it)
                        }

                        recyclerView?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Needs playlistAdapter and its listener, whose playlistId names the sorted playlist. The
     * query comes from sortType: text keys use their lower-cased column with true as the second
     * triple element, duration uses false, and id is always added last as a tie-break. For
     * example, TITLE with DESC gives [("title_lower", true, DESC), ("id", false, DESC)] for table
     * "track".
     */
    fun saveSortingChanges(sortingFactory: SortingFactory) {
        val ctx = this
        playlistAdapter?.listener?.let { playlist ->
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.main) {
                val query = when (sortType) {
                    SortField.TITLE -> {
                        val sort = arrayListOf(
                            Triple("title_lower", true, sortOrder),
                            Triple("id", false, sortOrder)
                        )

                        SortQueryBuilder.instance.build(sort, "track")
                    }
                    SortField.ARTIST -> {
                        val sort = arrayListOf(
                            Triple("artist_lower", true, sortOrder),
                            Triple("id", false, sortOrder)
                        )

                        SortQueryBuilder.instance.build(sort, "track")
                    }
                    SortField.ALBUM -> {
                        val sort = arrayListOf(
                            Triple("album_lower", true, sortOrder),
                            Triple("id", false, sortOrder)
                        )

                        SortQueryBuilder.instance.build(sort, "track")
                    }
                    SortField.GENRE -> {
                        val sort = arrayListOf(
                            Triple("genre_lower", true, sortOrder),
                            Triple("id", false, sortOrder)
                        )

                        SortQueryBuilder.instance.build(sort, "track")
                    }
                    SortField.DURATION -> {
                        val sort = arrayListOf(
                            Triple("duration", false, sortOrder),
                            Triple("id", false, sortOrder)
                        )

                        SortQueryBuilder.instance.build(sort, "track")
                    }
                    // This key takes its columns from SortColumns.forArtistAlbum instead of a
                    // local list. Keys without a branch throw UnsupportedOperationException inside
                    // the coroutine.
                    SortField.ARTIST_ALBUM_TRACK_NUMBER_TITLE -> {
                        SortQueryBuilder.instance.build(SortColumns.forArtistAlbum(sortOrder), "track")
                    }
                    else -> throw UnsupportedOperationException("Sorting $sortType is not supported for allPlaylist")
                }

                val id = playlist.playlistId
                val playingId = PlayerBridge.service?.currentPlaylist?.playlistId ?: -1L

                // Only when the sorted playlist's id equals the current track id does the player's
                // current index go to countByFilter, so the playing entry keeps its place. Otherwise
                // -1 is passed, meaning there is no current position to keep.
                val currentPos = if (id == playingId) {
                    PlayerBridge.service?.currentIndex ?: -1
                } else {
                    -1
                }
                // countByFilter takes the playlist, the sort query and the position to keep. Its
                // result is the queue that RebuildPlaylistContinuation is given.
                val queue = AppDatabaseAccess.database.playlistTrackDao().countByFilter(playlist, query, currentPos)
                // the sorted playlist is the one being played
                if (id == (PlayerBridge.service?.currentPlaylist?.playlistId ?: -1L)) {
                    // withContext suspends this coroutine until the rebuild finishes in the
                    // service's scope, so the rows below are read after the queue has been
                    // rebuilt.
                    PlayerBridge.service?.let { service ->
                        withContext(service.coroutineScope) { RebuildPlaylistContinuation(service, queue).run() }
                    }
                }

                // rebuild adapter
                val items = AppDatabaseAccess.database.trackDao().getTrackTags(SimpleSQLiteQuery(buildPlaylistQuery(ctx, playlist)))

                // Row replacement happens on the main thread. A null result from getTrackTags
                // leaves the adapter empty.
                withContext(Dispatchers.Main) {
                    playlistAdapter?.let {
                        it.items.clear()
                        items?.let { items ->
                            it.items.addAll(items)
                        }
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Group id for every item this fragment adds to the menu, and the group that
         * removeGroup(0) clears.
         */
        const val MENU_GROUP_ID = 0

        /**
         * Builds SELECT <select>, the COVERART_URI column, playlist_track.id as _id, album_lower
         * FROM <from>, then adds WHERE and ORDER BY only when they are non-blank. With a blank
         * where, for example, the text goes straight from the FROM part to ORDER BY.
         */
        @JvmStatic
        fun buildPlaylistQuery(ctx: PlaylistTabFragment, playlist: Playlist): String {
            val builder = StringBuilder("SELECT ")
            val query = playlist.buildQuery()
            builder.append(query.select())
            builder.append(", ")
            // In SQL, || concatenates album_art_web, the fixed marker and album_art. If either
            // column is NULL, the whole COVERART_URI value is NULL.
            builder.append("(album_art_web || \"(COVERART_URI)\" || album_art) COVERART_URI")
            builder.append(", ")
            builder.append("playlist_track.id _id, ")
            builder.append("album_lower")
            builder.append(" FROM ").append(query.from())

            val where = query.where
            // A null or blank where yields no WHERE keyword at all, so the query never ends in an
            // empty clause.
            if (!where.isNullOrBlank()) {
                builder.append(" WHERE ").append(query.where)
            }

            val orderBy = query.orderBy()
            if (orderBy.isNotBlank()) {
                builder.append(" ORDER BY ").append(query.orderBy())
            }
            return builder.toString()
        }
    }
}
