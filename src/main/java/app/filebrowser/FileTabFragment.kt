/*
 * Shows the track library as a browsable folder list with breadcrumbs, a search filter and a
 * media-type switch, and acts on selected entries through the options menu. loadFolder reads every
 * track on an IO coroutine and groups them into pathItemMap, which maps a folder key to its files
 * and subfolders in tree or flat form. It then picks the start folder, builds FolderTabAdapter and
 * hands the view updates to the main thread. navigateTo moves currentFolder while baseFolder stays
 * the home level and turningFolder marks a point reached above it; each move rebuilds the
 * breadcrumbs and the home and parent buttons. Menu item ids 0 to 8 are shared by
 * onPrepareOptionsMenu, which adds them, and onOptionsItemSelected, which acts on them.
 */
package app.filebrowser

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.constants.AppDispatchers
import app.database.AppDatabaseAccess
import app.dialog.DeferredAction
import app.dialog.DeleteFilesAction
import app.gui.queue.AddToPlaylistCoroutine
import app.gui.queue.QueuePlaylistHelper
import app.gui.queue.addToQueue
import app.gui.queue.playNext
import app.model2.Playlist
import app.settings.SettingsStore
import app.paths.ExecutorHolder
import app.util.AppHelpers
import app.ui.handlers.AppHolder
import app.ui.handlers.ThemeMode
import app.files.FileUtils
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.cydaria.gui.mediabrowser.tabs.TabFragment
import io.freemusic.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileTabFragment : TabFragment(), SearchView.OnQueryTextListener {

    /**
     * Home level of the browser: the default media folder after a load, or the parent chosen by
     * menu item 4. Breadcrumbs are built relative to it while the view is at or below it.
     */
    var baseFolder: String? = null
    /**
     * Folder reached by navigating to a proper prefix of baseFolder. It is null while the view is
     * at or below baseFolder, and when set, breadcrumbs and breadcrumb clicks count from it.
     */
    private var turningFolder: String? = null

    private var fileRecycler: RecyclerView? = null
    private var pathRecycler: RecyclerView? = null
    /**
     * Built on the IO coroutine in loadFolder and read from the main thread and the filter
     * executor, hence volatile. It is null until the first load finishes, which the menu handlers
     * check.
     */
    @Volatile
    private var folderAdapter: FolderTabAdapter? = null
    private var pathAdapter: BreadcrumbAdapter? = null

    private var searchYoutubeButton: View? = null

    private var searchYoutubeText: TextView? = null
    private var audioButton: AppCompatButton? = null
    private var videoButton: AppCompatButton? = null
    private var allButton: AppCompatButton? = null
    /**
     * Current search text, trimmed, or null when the query is empty. It is saved with the instance
     * state and passed to refresh by each caller.
     */
    var filter: String? = null
    private var searchView: SearchView? = null

    private var goToHomeView: View? = null
    private var goToParentView: View? = null
    private var homeNameView: TextView? = null

    /**
     * Tree groups tracks under their full folder paths, and Flat groups them by the last folder
     * name only. Menu item 8 toggles it.
     */
    private var viewMode: ViewMode = ViewMode.Tree

    var mediaKind: MediaFilter = MediaFilter.MUSIC

    /**
     * Folder whose contents are listed. loadFolder writes it on an IO thread, while navigateTo and
     * menu item 4 write it on the main thread.
     */
    @Volatile
    var currentFolder: String? = null
    /**
     * loadFolder builds a new map locally and swaps this reference in one write, so a reader sees
     * either the old map or the complete new one.
     */
    @Volatile
    private var pathItemMap: HashMap<String, MutableSet<FolderItem>> = HashMap()
    private var scrollStates: LinkedHashMap<String, Int> = LinkedHashMap()

    // ================= UTILS =================

    fun isAncestorOf(child: String?): Boolean {
        // True when the given path is a proper character prefix of baseFolder, e.g. base
        // /sdcard/Music and /sdcard. The test compares characters, not path segments. child must
        // not be null while baseFolder is set.
        return baseFolder?.let {
            it.indexOf(child!!, 0) == 0 && it != child
        } ?: false
    }

    /**
     * True when the given path starts with baseFolder and differs from it, e.g. base /sdcard/Music
     * and /sdcard/Music/Rock. It returns false while baseFolder is null.
     */
    fun isChildOf(parent: String?): Boolean {
        return baseFolder?.let {
            parent!!.indexOf(it, 0) == 0 && parent != baseFolder
        } ?: false
    }

    private fun isAtBaseFolder(): Boolean = currentFolder == baseFolder

    /**
     * True when currentFolder lies below baseFolder, by the test in isChildOf.
     */
    private fun isTurningFolder(): Boolean = isChildOf(currentFolder)

    // ================= DATA =================

    private fun loadFolder(savedInstanceState: Bundle?, rootView: View?) {
        // Runs on the view lifecycle scope, so a load still running is cancelled with the view.
        // Reading, grouping and folder resolution happen on the IO dispatcher, and only
        // UiUpdateCoroutine runs on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {

            // The map is rebuilt from scratch so that a reload after a filter or mode change
            // drops folders with no matching tracks.

            val dao = AppDatabaseAccess.database.trackDao()

            // Whether a track is video is decided from its key. The when covers each MediaFilter
            // value, so ALL keeps every track.
            val tracks = dao.getAllTracks().filter {
                when (mediaKind) {
                    MediaFilter.VIDEO -> FileUtils.isVideoFile(it.key)
                    MediaFilter.MUSIC -> !FileUtils.isVideoFile(it.key)
                    MediaFilter.ALL -> true
                }
            }

            val map = hashMapOf<String, MutableSet<FolderItem>>()

            when (viewMode) {

                // Each file is keyed by "/" plus the name of its own folder, so
                // /sdcard/Music/a.mp3 goes under /Music and the root gets a folder item Music with
                // path /Music. Folders with the same last name, such as /a/Music and /b/Music,
                // share one key. A file directly under / has dir "/", whose last name is empty, so
                // it lands under "/" and adds no folder item.
                ViewMode.Flat -> tracks.forEach { track ->
                    val dir = track.key.substringBeforeLast("/").ifEmpty { "/" }

                    map.getOrPut("/" + dir.substringAfterLast("/", "/")) { mutableSetOf() }.add(
                        FolderItem(track.key.substringAfterLast("/"), track.key, track.artwork, track, ItemType.FILE)
                    )
                    if (dir != "/")
                        map.getOrPut("/") { mutableSetOf() }.add(
                            FolderItem(dir.substringAfterLast("/", "/"), "/" + dir.substringAfterLast("/", "/"), track.artwork, null, ItemType.FOLDER)
                        )
                }

                // Each file goes under its full folder path, and then every ancestor up to "/"
                // gets a folder item for the level below it. For /sdcard/Music/a.mp3,
                // /sdcard/Music holds a.mp3, /sdcard holds folder Music and / holds folder sdcard.
                // Whether repeated folder items from several tracks collapse in the set depends on
                // FolderItem's equality, since each item carries the current track's artwork.
                ViewMode.Tree -> tracks.forEach { track ->
                    var dir = track.key.substringBeforeLast("/").ifEmpty { "/" }
                    map.getOrPut(dir) { mutableSetOf() }.add(
                        FolderItem(track.key.substringAfterLast("/"), track.key, track.artwork, track, ItemType.FILE)
                    )
                    while (dir != "/") {
                        val parent = dir.substringBeforeLast("/").ifEmpty { "/" }
                        map.getOrPut(parent) { mutableSetOf() }.add(
                            FolderItem(dir.substringAfterLast("/", "/"), dir, track.artwork, null, ItemType.FOLDER)
                        )
                        dir = parent
                    }
                }
            }

            // The adapter created below receives this same map.
            pathItemMap = map

            // ---------------- media folder validation ----------------
            var mediaFolder = Options.mediaFolder!!
            val mediaFolderFile = File(mediaFolder)

            if (!("ATPLAYER.STORAGE.ROOT.HOME" == mediaFolder || (mediaFolderFile.exists() && mediaFolderFile.isDirectory)) && mediaFolder != "") {
                Options.mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
                SettingsStore.saveAsync(activity)
                mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME"
            }

            // Resolves the start folder. A concrete media folder is used as stored. With the home
            // marker, the keys are sorted, the leaves are found and their common folder is
            // returned. Example: keys /, /s, /s/A and /s/B give leaves /s/A and /s/B. These first
            // differ at index 3, and the "/" before that is at index 2, giving /s. Leaves /a/x and
            // /b/y differ at index 1, the "/" found is at 0, and the result is /.
            fun getMediaFolder(): String {
                if (mediaFolder != "ATPLAYER.STORAGE.ROOT.HOME") return Options.mediaFolder!!
                val keys = pathItemMap.keys.toTypedArray().sortedArray()
                if (keys.isEmpty()) return "/"
                // A folder directly followed by one of its subfolders is not a leaf
                val covered = BooleanArray(keys.size)
                // Sorting places a key right before the keys that extend it, so only the next key
                // is compared. The test is on characters, so /s/A also counts as covered when
                // /s/AB follows it.
                for (i in 0 until keys.size - 1) {
                    if (keys[i + 1].startsWith(keys[i])) covered[i] = true
                }
                val leaves = keys.filterIndexed { i, _ -> !covered[i] }
                if (leaves.isEmpty()) return ""
                // Cut where another leaf first diverges from the first leaf
                for (i in leaves[0].indices) {
                    val ch = leaves[0][i]
                    for (j in 1 until leaves.size) {
                        // A leaf shorter than index i is skipped for that position, so a leaf that
                        // is a prefix of the first one never ends the scan.
                        if (i < leaves[j].length && leaves[j][i] != ch) {
                            // The cut falls at the last "/" before the difference, so the result
                            // is the leaves' common folder; "/" when that is the root.
                            val end = leaves[j].lastIndexOf('/', i - 1)
                            return if (end > 0) leaves[j].substring(0, end) else "/"
                        }
                    }
                }
                // Reached with a single leaf, or when the other leaves extend the first one; the
                // first leaf itself becomes the default folder.
                return leaves[0]
            }

            val defaultFolder = getMediaFolder()

            // These restores must stay in this order. Without a saved bundle, restoreFolder
            // removes the intent's currentFolder extra on its first call, so only currentFolder
            // can take it and baseFolder falls back to the default folder.
            currentFolder = restoreFolder(savedInstanceState, defaultFolder, "currentFolder")
            baseFolder = restoreFolder(savedInstanceState, defaultFolder, "baseFolder")
            // turningFolder has no default, so it is null unless a saved bundle holds a valid
            // folder for it.
            turningFolder = restoreFolder(savedInstanceState, null, "turningFolder")

            pathAdapter?.let {
                it.clickListener = FolderSelectListener(this@FileTabFragment)
            }

            // The adapter is created on this IO thread from the restored currentFolder and the new
            // map, and it is attached to the recycler only inside UiUpdateCoroutine.
            folderAdapter = FolderTabAdapter(this@FileTabFragment, currentFolder, pathItemMap, TrackCollectionAction(this@FileTabFragment))
            folderAdapter?.clickCallback = ItemClickListener(this@FileTabFragment)

            // Computed before switching threads. buildPathSegments may also set turningFolder to
            // currentFolder.
            val pathDirs = buildPathSegments()

            // View lookups and adapter attachment need the main thread. The coroutine suspends
            // until they are done, so the refresh below filters an adapter that is already
            // attached.
            withContext(Dispatchers.Main) {
                UiUpdateCoroutine(pathDirs, rootView).run()
            }

            refresh(filter)
        }
    }

    /**
     * Appends every selected entry's tracks to the playlist in adapter item order, with one DAO
     * call per track. A selected folder contributes all tracks under it through collectTrackIds,
     * and a file contributes its track id when it has a track. A track selected twice is appended
     * twice. folderAdapter must be built.
     */
    suspend fun addSelectionToPlaylist(playlist: Playlist) {
        for (item in folderAdapter!!.items) {
            if (folderAdapter!!.selectedPaths.contains(item.path)) {
                if (item.fileType == ItemType.FOLDER) {
                    for (trackId in FolderTabAdapter.helper.collectTrackIds(item, pathItemMap)) {
                        AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.id, trackId)
                    }
                } else {
                    item.folder?.let {
                        AppDatabaseAccess.database.playlistTrackDao().appendTrack(playlist.id, it.id)
                    }
                }
            }
        }
    }

    private fun playFile(trackId: Long) {
        // The listed files are counted, as for the Play all item, so a folder holding only
        // subfolders has nothing to play.
        if (folderAdapter!!.items.any { it.fileType == ItemType.FILE })
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                // The queue is built from the full file set of currentFolder in pathItemMap, in
                // the set's iteration order, and not from the adapter's filtered list. trackId is
                // passed along as the start, and menu item 0 passes 0.
                val ids = currentFolder?.let { pathItemMap[it] }?.filter { it.fileType == ItemType.FILE }?.mapNotNull { it.folder?.id }?.toCollection(ArrayList())
                QueuePlaylistHelper.playTracksAt(ids, trackId)
            }
        else
            Toast.makeText(activity, R.string.nothing_to_play, Toast.LENGTH_LONG).show()
    }

    fun reload() {
        // The current folders are written into a fresh bundle so that loadFolder restores them
        // while they are still valid. Otherwise it would fall back to the default folder or the
        // intent extra.
        loadFolder(Bundle().also { saveFolderState(it) }, view)
        // loadFolder calls refresh again when it finishes. This call filters whichever adapter is
        // current at this moment.
        refresh(filter)
    }

    fun refresh(filterText: String?) {
        // Filtering runs on the app executor, off the main thread, and does nothing while the
        // adapter has not been built.
        AppDispatchers.executor.execute {
            folderAdapter?.applyFilter(filterText)
        }
    }

    //==============================OVERRIDED METHODS==============================

    override fun onCreate(savedState: Bundle?) {
        // Restores the search text saved by onSaveInstanceState.
        filter = savedState?.getString("filter")
        super.onCreate(savedState)
        setHasOptionsMenu(true)
        setHasOptionsMenu(true)
        // The SearchView is built once per fragment and reused as the action view of every rebuilt
        // menu. It needs an attached activity at this point.
        searchView = SearchView(activity!!)
        val searchEdit = searchView!!.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)!!
        searchEdit.setTextColor(-0x1)
        val close = searchView!!.findViewById<ImageView>(R.id.search_close_btn)!!
        close.setImageResource(R.drawable.ic_clear_white_24dp)
        searchEdit.setHint(R.string.search)
        searchEdit.setHintTextColor(resources.getColor(R.color.white_transparent))
        searchEdit.setHighlightColor(resources.getColor(R.color.primaryDark))
        searchEdit.threshold = 0
        searchView!!.setOnQueryTextListener(this)
        // Returning true consumes the close event, so the SearchView does not clear and dismiss
        // itself in the default way.
        searchView!!.setOnCloseListener { true }
    }

    private fun showGoToHome() { goToHomeView?.visibility = View.VISIBLE }
    private fun showGoToParent() { goToParentView?.visibility = View.VISIBLE }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View {
        return inflater.inflate(R.layout.folder_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved scroll positions are dropped with the view, as clearCache also does.
        scrollStates.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns early, consuming the click, while loadFolder has not yet built the adapter. The
        // selection is read once here for the branches below.
        val adapter = folderAdapter ?: return true
        val selectedSet = adapter.selectedPaths

        when (item.itemId) {
            // Play all: plays the files of currentFolder, passing 0 as the start track id.
            0 -> playFile(0)

            // Add to playlist: selected folders are expanded to all their track ids and gathered
            // in a set, so a track reached twice is added once. The work is launched on
            // GlobalScope, so it continues if the fragment goes away.
            1 -> {
                val ctx = activity ?: return true
                val fm = fragmentManager ?: return true
                val selectedPaths = folderAdapter!!.selectedPaths
                val selectedTrackIds = mutableSetOf<Long>()

                folderAdapter!!.items.forEach { item ->
                    if (selectedPaths.contains(item.path)) {
                        if (item.fileType == ItemType.FOLDER) {
                            selectedTrackIds.addAll(FolderTabAdapter.helper.collectTrackIds(item, pathItemMap))
                        } else {
                            item.folder?.let { selectedTrackIds.add(it.id) }
                        }
                    }
                }
                GlobalScope.launch(AppDispatchers.io) {
                    AddToPlaylistCoroutine(
                        ctx,
                        selectedTrackIds,
                        adapter,
                        fm
                    ).run()
                }
            }

            // Delete: collects the selected paths in adapter order and hands them to
            // DeleteFilesAction. Its callback reloads the folder so the map is rebuilt from the
            // database.
            2 -> {
                val selectedPaths = mutableListOf<String>()
                folderAdapter!!.items.forEach { item ->
                    if (selectedSet.contains(item.path)) {
                        selectedPaths.add(item.path)
                    }
                }
                context?.let { DeleteFilesAction(2L, selectedPaths, it) }
                    ?.apply {
                        callback = DeferredAction.Callback { reload() }
                        confirmAndDelete()
                    }
            }

            3 -> {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                    PlaylistCreator(this@FileTabFragment).create()
                }
            }

            // Set as default: the parent of currentFolder becomes the stored media folder,
            // baseFolder and currentFolder at once, e.g. /sdcard/Music/Rock gives /sdcard/Music.
            // turningFolder is cleared before the breadcrumbs are rebuilt, and the setting is
            // saved in the background.
            4 -> {
                val z = currentFolder!!
                // For a top-level folder such as "/music", that is the root "/".
                val s = z.substring(0, currentFolder!!.lastIndexOf("/")).ifEmpty { "/" }
                Options.mediaFolder = s
                baseFolder = s
                currentFolder = s
                folderAdapter?.currentPath = s
                refresh(filter)
                val name = File(baseFolder!!).name
                homeNameView!!.text = name
                showGoToHome()
                if (hasParentFolder()) {
                    showGoToParent()
                }
                turningFolder = null
                val segments = buildPathSegments()
                pathAdapter?.let {
                    if (pathRecycler != null) {
                        pathAdapter?.paths?.clear()
                        pathAdapter?.paths?.addAll(segments)
                        pathAdapter?.notifyDataSetChanged()
                    }
                }
                SettingsStore.saveAsync(activity)
                return true
            }

            // Passes the selected tracks, with folders expanded, to
            // QueuePlaylistHelper.fillPlaylistIds on the view lifecycle scope.
            5 -> viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.io) {
                val ids: LongArray = collectTrackIds(selectedSet)
                QueuePlaylistHelper.fillPlaylistIds(ids)
            }

            // The ids are collected here on the main thread from the current selection, before the
            // launch.
            6 -> {
                val ids: LongArray = collectTrackIds(selectedSet)
                GlobalScope.launch(AppDispatchers.io) { playNext(ids, adapter) }
            }

            7 -> {
                val ids: LongArray = collectTrackIds(selectedSet)
                GlobalScope.launch(AppDispatchers.io) { addToQueue(ids, adapter) }
            }

            8 -> {
                viewMode = if (viewMode == ViewMode.Flat) ViewMode.Tree else ViewMode.Flat
                // The folders of one grouping are not those of the other, so it starts again from
                // its default folder.
                loadFolder(null, view)
                refresh(filter)
            }

            else -> {
                // Ids not handled here go to the shared menu handler, and its result is returned.
                return AppHelpers.helperInstance.handleMenuAction(item.itemId)
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val activity = activity
        // The menu is rebuilt only while the main pager shows the tab at getTabIndices()[2] and
        // the adapter exists. With no selection it offers ids 4, 0 and 8, and with a selection ids
        // 1, 3, 5, 2, 6 and 7. These ids must match the branches in onOptionsItemSelected.
        if (activity != null && activity is MainActivity) {
            val viewPager: ViewPager = activity.viewPager!!
            if (viewPager.currentItem == AppHolder.getInstance().getTabIndices()[2]) {
                if (folderAdapter != null) {
                    if (folderAdapter!!.selectedPaths.isEmpty()) {
                        menu.clear()
                        menu.add(
                            0,
                            4,
                            0,
                            context?.resources?.getString(R.string.set_as_default_media_folder) ?: ""
                        ).setIcon(R.drawable.ic_home_white_18dp)
                        addSearchMenuItem(menu)
                        app.menu.MenuHelper.update(menu)
                        val playMenu = menu.add(
                            0,
                            0,
                            0,
                            context?.resources?.getString(R.string.play_all) ?: ""
                        )
                        playMenu.setIcon(R.drawable.ic_play_arrow_white_36dp)
                        playMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        // Play all shows only when the listed items include a file, the same test
                        // playFile makes.
                        playMenu.setVisible(folderAdapter?.items?.any { it.fileType == ItemType.FILE } == true)
                        if (this.activity is MainActivity)
                            (this.activity as MainActivity).updateOverflowIcon()
                        menu.add(0, 8, 0, "Change view")
                    } else {
                        menu.clear()
                        addSearchMenuItem(menu)
                        menu.add(
                            0,
                            1,
                            0,
                            context?.resources?.getString(R.string.add_to_playlist) ?: ""
                        ).setIcon(R.drawable.ic_playlist_add_white_36dp)
                        menu.add(
                            0,
                            3,
                            0,
                            context?.resources?.getString(R.string.play_as_playlist) ?: ""
                        ).setIcon(R.drawable.ic_action_play_as_playlist)
                        menu.add(
                            0,
                            5,
                            0,
                            context?.resources?.getString(R.string.add_to_playlist) ?: ""
                        ).setIcon(R.drawable.ic_play_arrow_white_36dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menu.add(0, 2, 0, context?.resources?.getString(R.string.delete) ?: "")
                            .setIcon(R.drawable.ic_delete_white_36dp)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        menu.add(
                            0,
                            6,
                            0,
                            context?.resources?.getString(R.string.play_next) ?: ""
                        )
                        menu.add(
                            0,
                            7,
                            0,
                            context?.resources?.getString(R.string.add_to_queue) ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * The keys must match those read by restoreFolder and onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("filter", filter)
        saveFolderState(outState)
    }

    private fun saveFolderState(outState: Bundle) {
        outState.putString("currentFolder", currentFolder)
        outState.putString("baseFolder", baseFolder)
        outState.putString("turningFolder", turningFolder)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        fileRecycler = rootView.findViewById(R.id.ff_folder_recycler)
        fileRecycler?.layoutManager = LinearLayoutManager(context)
        pathRecycler = rootView.findViewById(R.id.ff_folder_path_recycler)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        pathRecycler?.layoutManager = layoutManager
        val breadcrumbAdapter = BreadcrumbAdapter()
        pathAdapter = breadcrumbAdapter
        pathRecycler?.adapter = breadcrumbAdapter
        allButton = rootView.findViewById(R.id.ft_all)
        videoButton = rootView.findViewById(R.id.ft_video)
        audioButton = rootView.findViewById(R.id.ft_audio)
        // Each media-type button sets mediaKind and reloads, which rebuilds the map with the new
        // filter and keeps the current folders while they still exist.
        allButton?.setOnClickListener { mediaKind = MediaFilter.ALL; reload() }
        audioButton?.setOnClickListener { mediaKind = MediaFilter.MUSIC; reload() }
        videoButton?.setOnClickListener { mediaKind = MediaFilter.VIDEO; reload() }
        // The load continues in the background, so the lines below run before it finishes.
        loadFolder(savedInstanceState, rootView)
        searchYoutubeButton = rootView.findViewById(R.id.search_on_youtube_text_button)
        // The search button shows only in the Moon theme and only while the filter holds non-blank
        // text. onQueryTextChange repeats this rule.
        searchYoutubeButton?.visibility =
            if (AppHolder.getInstance().getPlayerConfig() === ThemeMode.Moon)
                if (filter == null || filter!!.isEmpty() || filter!!.all { it.isWhitespace() }) View.GONE else View.VISIBLE
            else View.GONE
        searchYoutubeText = rootView.findViewById(R.id.search_on_youtube_button_text)
        searchYoutubeText?.text = filter
        searchYoutubeButton?.setOnClickListener(FileBrowserClickListener(this, 1))
    }

    override fun onQueryTextChange(query: String): Boolean {
        // trim removes every leading and trailing char up to space, control chars included. An
        // empty query becomes null, while a query of only spaces becomes an empty string, which
        // the visibility check treats as blank.
        filter = if (!TextUtils.isEmpty(query)) query.trim { it <= ' ' } else null
        searchYoutubeText?.text = filter
        searchYoutubeButton?.visibility =
            if (AppHolder.getInstance().getPlayerConfig() === ThemeMode.Moon)
                if (filter == null || filter!!.isEmpty() || filter!!.all { it.isWhitespace() }) View.GONE else View.VISIBLE
            else View.GONE
        refresh(filter)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        searchView!!.clearFocus()
        // onQueryTextChange has already applied the filter, so submitting only drops focus and has
        // the menu rebuilt.
        BaseApplication.currentActivity?.invalidateOptionsMenu()
        return true
    }

    override fun setUserVisibleHint(isShown: Boolean) {
        super.setUserVisibleHint(isShown)
        // Leaving the tab clears the search text and the query, setting the query without
        // submitting it.
        if (!isShown) {
            filter = null
            searchView?.setQuery(null, false)
        }
    }

    override fun clearCache() { scrollStates.clear() }
    /**
     * Rebinds every row of the list.
     */
    override fun onPlaystateChanged() { fileRecycler?.adapter?.notifyDataSetChanged() }

    private fun addSearchMenuItem(menu: Menu?) {
            // The menu is cleared and rebuilt on each prepare, so the shared SearchView is
            // reattached and given the current filter each time.
            searchView!!.setQuery(filter, false)
            val menuItem = menu?.add(0, 90, 0, getString(R.string.search))
            menuItem?.setIcon(R.drawable.ic_search_white_36dp)
            // COLLAPSE_ACTION_VIEW makes the always-shown icon expand into the SearchView when
            // tapped.
            menuItem!!.setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS or
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
            )
            menuItem.actionView = searchView
            menuItem.setOnActionExpandListener(
                SearchExpandListener()
            )
        }

    /**
     * Examples: /sdcard/Music has parent /sdcard, giving true; /music has parent /, giving false;
     * / has no parent, giving false. currentFolder must be non-null.
     */
    private fun hasParentFolder(): Boolean = File(currentFolder!!).let { it.parent != null && it.parent != "/" }
    private fun hideGoToParent() { goToParentView?.visibility = View.GONE }

    // ================= LISTENERS =================

    inner class FolderSelectListener(private val fragment: FileTabFragment) : BreadcrumbAdapter.OnPathClickListener {
        /**
         * Turns a clicked breadcrumb into an absolute path. With no turning folder, it is appended
         * to baseFolder, adding "/" when baseFolder lacks one, so base /sdcard and Music give
         * /sdcard/Music. With a turning folder, the crumbs start at its name, so the path is
         * joined to that folder's parent: turning /sdcard/Music and Music give /sdcard/Music. A
         * parent of / or none gives /Music.
         */
        override fun onPathClick(path: String) {

            if (fragment.turningFolder == null) {

                val sb = StringBuilder(fragment.baseFolder!!)
                if (fragment.baseFolder!![fragment.baseFolder!!.length - 1] != '/') sb.append("/")
                fragment.navigateTo(sb.append(path).toString())

            } else {

                val turningParent = File(fragment.turningFolder!!).parent

                fragment.navigateTo(
                    if (turningParent != null && turningParent != "/") {
                        "$turningParent/$path"
                    } else {
                        "/$path"
                    }
                )
            }
        }
    }

    inner class ItemClickListener(private val fragment: FileTabFragment) : FolderTabAdapter.ItemClickCallback {
        /**
         * Negative positions are ignored. A file starts playback at its track id, or -1 when it
         * has no track, and a folder is entered.
         */
        override fun onItemClick(i: Int) {
            if (i >= 0) {
                val item = fragment.folderAdapter!!.items[i]
                if (ItemType.FILE == item.fileType) {
                    fragment.playFile(item.folder?.id ?: -1)
                } else {
                    fragment.navigateTo(item.path)
                }
            }
        }
    }

    /**
     * Applies a finished load to the views: it attaches the adapter, sets the breadcrumbs, binds
     * the home and parent buttons and highlights the selected media-type button. It is called on
     * the main thread and runs synchronously.
     */
    private inner class UiUpdateCoroutine(val pathDirs: List<String>, val rootView: View?) {
        fun run(){
            if (folderAdapter != null) {
                fileRecycler?.adapter = folderAdapter
            }
            pathAdapter?.setPaths(pathDirs)

            goToHomeView = rootView?.findViewById(R.id.go_to_home)
            goToHomeView?.setOnClickListener(FileBrowserClickListener(this@FileTabFragment, 0))

            goToParentView = rootView?.findViewById(R.id.go_to_parent)
            // The parent is read at click time, so it follows later navigation.
            goToParentView?.setOnClickListener { navigateTo(File(currentFolder!!).parent) }
            if (baseFolder != null) {
                val name = File(baseFolder!!).name
                homeNameView = rootView?.findViewById(R.id.home_name)
                homeNameView?.text = name
            }
            // This is the same three-way rule navigateTo uses. At baseFolder, home shows and
            // parent follows hasParentFolder. Below baseFolder, home shows and parent hides.
            // Elsewhere, home hides and parent follows hasParentFolder.
            if (isAtBaseFolder()) {
                showGoToHome()
                if (hasParentFolder()) {
                    showGoToParent()
                } else {
                    hideGoToParent()
                }
            } else if (isTurningFolder()) {
                showGoToHome()
                hideGoToParent()
            } else {
                goToHomeView?.visibility = View.GONE
                if (hasParentFolder()) {
                    showGoToParent()
                } else {
                    hideGoToParent()
                }
            }
            when (mediaKind) {
                MediaFilter.ALL -> {
                    allButton?.setBackgroundResource(R.color.primary)
                    audioButton?.setBackgroundResource(R.color.dark_gray)
                    videoButton?.setBackgroundResource(R.color.dark_gray)
                }

                MediaFilter.VIDEO -> {
                    allButton?.setBackgroundResource(R.color.dark_gray)
                    audioButton?.setBackgroundResource(R.color.dark_gray)
                    videoButton?.setBackgroundResource(R.color.primary)
                }

                MediaFilter.MUSIC -> {
                    allButton?.setBackgroundResource(R.color.dark_gray)
                    audioButton?.setBackgroundResource(R.color.primary)
                    videoButton?.setBackgroundResource(R.color.dark_gray)
                }
            }
        }
    }

    /**
     * Expanding search collapses the player panel while the main activity is alive. Returning true
     * in both callbacks lets the action view expand and collapse.
     */
    private class SearchExpandListener : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean { return true }
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            val activity: Activity? = BaseApplication.mainActivity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                BaseApplication.mainActivity?.playerPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            }
            return true
        }
    }

    /**
     * Given to FolderTabAdapter. When invoked, it does nothing if the fragment has no activity,
     * adapter or fragment manager. Otherwise it copies the ids into a LinkedHashSet, dropping
     * duplicates but keeping their order, and runs the playlist flow on GlobalScope.
     */
    inner class TrackCollectionAction(val fragment: FileTabFragment) : (Collection<Long>) -> Unit {
        override fun invoke(trackIds: Collection<Long>) {
            val act = fragment.activity ?: return
            val adapter = fragment.folderAdapter ?: return
            val fragmentManager: FragmentManager = fragment.fragmentManager ?: return

            GlobalScope.launch(AppDispatchers.io) {
                AddToPlaylistCoroutine(
                    act,
                    LinkedHashSet(trackIds),
                    adapter,
                    fragmentManager
                ).run()
            }
        }
    }

    //============================Helpers===================================

    fun navigateTo(path: String?) {

        // Updates turningFolder from where path sits relative to baseFolder. A proper prefix of
        // baseFolder becomes the turning folder, a path at or below baseFolder clears it, and any
        // other path keeps it. With base /sdcard/Music, /sdcard sets it, /sdcard/Music/Rock clears
        // it and /storage leaves it as it was. This must come before buildPathSegments, which
        // reads turningFolder.
        when {

            isAncestorOf(path) -> {
                turningFolder = path
            }

            isChildOf(path) || path == baseFolder -> {
                turningFolder = null
            }
        }

        currentFolder = path
        // Breadcrumbs are rebuilt only while the path list view exists.
        if (pathRecycler != null) {
            pathAdapter?.setPaths(buildPathSegments())
        }

        when {

            isAtBaseFolder() -> {
                showGoToHome()
                if (hasParentFolder()) showGoToParent() else hideGoToParent()
            }

            isTurningFolder() -> {
                showGoToHome()
                hideGoToParent()
            }

            else -> {
                goToHomeView?.visibility = View.GONE
                if (hasParentFolder()) showGoToParent() else hideGoToParent()
            }
        }

        // The adapter is pointed at the new folder, and refresh filters it for the current search
        // text.
        currentFolder?.let { folderAdapter?.currentPath = it }
        refresh(filter)
    }

    /**
     * When currentFolder does not contain baseFolder, removeSegment() returns the path unchanged.
     * Breadcrumbs are then built from the turning folder's name plus the path relative to it. If
     * there is no turning folder yet, the current folder becomes it.
     */
    private fun buildPathSegments(): MutableList<String> {
        // absolute becomes a slash-separated crumb path. When removeSegment yields null, the
        // result is an empty list.
        var absolute = ExecutorHolder.removeSegment(currentFolder, baseFolder)
        if (absolute != null && absolute == currentFolder) {

            val relativeToTurning = ExecutorHolder.removeSegment(currentFolder, turningFolder)

            if (relativeToTurning != "/" && turningFolder != null) {

                val turningRoot = File(turningFolder!!).name

                // If the path relative to the turning folder /sdcard is /Music, absolute is
                // /sdcard/Music and the crumbs are sdcard and Music.
                absolute = "/$turningRoot$relativeToTurning"

            } else {
                if (turningFolder == null) turningFolder = currentFolder

                // Example: /storage/x gives /x, a single crumb x.
                absolute = "/${File(currentFolder!!).name}"
            }
        }
        val dirs = mutableListOf<String>()
        // "/" and null give no crumbs. Empty and blank parts from leading or doubled slashes are
        // dropped, so /Music/Rock gives Music and Rock.
        if (absolute != null && absolute != "/") {
            absolute.split("/").forEach {
                if (!(it.isEmpty() || it.all { ch -> ch.isWhitespace() })) dirs.add(it)
            }
        }
        return dirs
    }

    private fun restoreFolder(
        savedInstanceState: Bundle?,
        defaultFolder: String?,
        key: String
    ): String? {
        // A saved or intent folder is used only if isValidFolder accepts it; otherwise the given
        // default, which may be null, is returned. Without a bundle, the intent extra is removed
        // after reading, so it applies to one load only.
        var folder = defaultFolder
        if (savedInstanceState != null) {
            val saved = savedInstanceState.getString(key)
            if (isValidFolder(saved)) folder = saved!!
        } else {
            val folderFromIntent = activity?.intent?.getStringExtra("currentFolder")
            activity?.intent?.removeExtra("currentFolder")
            if (isValidFolder(folderFromIntent)) folder = folderFromIntent!!
        }
        return folder
    }

    private fun isValidFolder(path: String?): Boolean {
        if (path == null) return false
        val f = File(path)
        // The home marker counts as valid without touching the file system. Any other path must be
        // an existing directory.
        return "ATPLAYER.STORAGE.ROOT.HOME" == path || (f.exists() && f.isDirectory)
    }

    /**
     * Concatenates ids in adapter item order. A folder contributes all ids from
     * FolderTabAdapter.helper.collectTrackIds, and a file without a track contributes none. Duplicates are not
     * removed.
     */
    private fun collectTrackIds(selectedSet: Set<String>): LongArray {
        // Each += creates a new array holding the earlier ids followed by the new ones.
        // folderAdapter must be built.
        var ids: LongArray = LongArray(0)
        folderAdapter!!.items.forEach { item ->
            if (selectedSet.contains(item.path)) {
                ids +=
                    if (item.fileType == ItemType.FOLDER) FolderTabAdapter.helper.collectTrackIds(item, pathItemMap).toLongArray()
                    else item.folder?.let { longArrayOf(it.id) } ?: LongArray(0)
            }
        }
        return ids
    }

    companion object {
    }

}
