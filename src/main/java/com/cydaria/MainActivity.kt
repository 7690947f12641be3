package com.cydaria

import android.Manifest
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import ads2.AdManager
import app.constants.AdSettings
import app.constants.AppUtil
import app.database.AppDatabaseAccess
import app.download.DownloadFragment
import app.filebrowser.FileTabFragment
import app.home.HomeFragment
import app.home.TrackListFragment
import app.mediabrowser.artist.ArtistsTabFragment
import app.playback.PlayerBridge
import app.playlist.PlaylistTabFragment
import app.playlist3.PlaylistUtil
import app.constants.ThemeColors
import app.constants.UiUtil
import app.settings.SettingsStore
import app.ui.handlers.ActivityHolder
import app.ui.handlers.AdMobInitListener
import app.constants.AppConstants
import app.ui.handlers.AppHolder
import app.ui.handlers.ClearOverlayRunnable
import app.ui.handlers.ClickAction
import app.ui.handlers.HostFragment
import app.ui.handlers.LyricsLaunchRunnable
import app.ui.handlers.MainTabListener
import app.ui.handlers.SetupActivityTask
import app.ui.handlers.MainSearchListener
import app.ui.handlers.SignInResultCallback
import app.util.AppHelpers
import app.youtube.playlist.PlaylistLoader
import app.ui.handlers.YouTubePlaylistSelectCallback
import chat.ChatFragment
import com.cydaria.components.LyricsActivity
import com.cydaria.gui.mediabrowser.PlayerFragment
import com.cydaria.gui.mediabrowser.PlayerLockActivity
import com.cydaria.yt.YouTubePlayList
import com.cydaria.gui.mediabrowser.tabs.themes.ThemeFragment
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import genre.ZendeLinFragment
import io.freemusic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorravan.AlbumTabFragment
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import tracks.TracksFragment

/**
 * The main screen: a toolbar with the library tabs (a ViewPager in the order of
 * AppHolder.getInstance().getTabIndices()), the player in a sliding panel at the bottom and a
 * navigation drawer. The tab at getTabIndices()[0] hosts the search results, the one at [1] the
 * download lists; the setup of toolbar, drawer, ads and service runs in ClickAction.
 */
class MainActivity : Hilt_MainActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Views and fragments of the screen, read and written by the handlers in app.ui.handlers.
    @JvmField var viewPager: ViewPager? = null
    @JvmField var tabLayout: TabLayout? = null
    @JvmField var toolbar: Toolbar? = null
    @JvmField var drawerLayout: DrawerLayout? = null
    @JvmField var drawerToggle: ActionBarDrawerToggle? = null
    @JvmField var searchView: SearchView? = null
    @JvmField var slidingPanel: SlidingUpPanelLayout? = null
    @JvmField var playerPanel: SlidingUpPanelLayout? = null
    @JvmField var isSlidingPanelOpen: Boolean = false
    @JvmField var playerFragment: PlayerFragment? = null
    @JvmField var floatingPlayerContainer: FrameLayout? = null
    @JvmField var fullscreenHolder: ViewGroup? = null
    @JvmField var powerSaverContainer: ViewGroup? = null
    @JvmField var splashOverlay: View? = null
    @JvmField var windowManager: WindowManager? = null
    @JvmField var accountImage: ImageView? = null
    @JvmField var accountTitleView: TextView? = null
    @JvmField var accountEmailView: TextView? = null
    @JvmField var activityHolder: ActivityHolder? = null
    @JvmField var lyricsActivity: LyricsActivity? = null
    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())

    // The library tabs.
    @JvmField var homeFragment: HostFragment<HomeFragment>? = null
    @JvmField var downloadFragment: HostFragment<DownloadFragment>? = null
    @JvmField var foldersFragment: FileTabFragment? = null
    @JvmField var artistsFragment: ArtistsTabFragment? = null
    @JvmField var albumsFragment: AlbumTabFragment? = null
    @JvmField var playlistsFragment: PlaylistTabFragment? = null
    @JvmField var tracksFragment: TracksFragment? = null
    @JvmField var genresFragment: ZendeLinFragment? = null
    /** The track list last shown in the search results tab. */
    @JvmField var searchResultsFragment: TrackListFragment? = null
    /** The track list that was created last (set by TrackListFragment). */
    @JvmField var currentTrackList: TrackListFragment? = null

    // State shared with the handlers.
    @JvmField var stopped: Boolean = false
    @JvmField var windowReady: Boolean = false
    @JvmField var fullscreen: Boolean = false
    @JvmField var thumbWidth: Int = 0
    @JvmField var thumbHeight: Int = 0
    @JvmField var aspectRatio: Float = 16f / 9f
    @JvmField var sessionAd: AdManager? = null
    @JvmField var adManager: AdManager? = null
    @JvmField var googleApiClient: GoogleApiClient? = null
    @JvmField var signInResult: GoogleSignInResult? = null
    @JvmField var importToken: String? = null
    @JvmField var pendingArtist: String? = null
    @JvmField var pendingTitle: String? = null
    @JvmField var savedTitle: String? = null
    @JvmField var overlayPermissionAsked: Boolean = false
    @JvmField var isLoading: Boolean = false
    @JvmField var scrollCounter: Int = 0
    @JvmField val recentSearches: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The kept theme is read and set before the views are made with it (the player service,
        // which reads the settings too, is bound only later).
        SettingsStore.get(filesDir)
        UiUtil.beforeOnCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        BaseApplication.mainActivity = this
        ThemeColors.read()
        activityCreated = true
        windowManager = getWindowManager()

        val panel: SlidingUpPanelLayout = findViewById(R.id.sliding_layout)!!
        slidingPanel = panel
        playerPanel = panel
        fullscreenHolder = findViewById(R.id.fullscreen_holder)
        powerSaverContainer = findViewById(R.id.power_saver_container)

        setUpTabs()

        // The player sits in the sliding panel; the panel stays hidden until a track is set.
        val existingPlayer = supportFragmentManager.findFragmentById(R.id.player_container)
        if (existingPlayer is PlayerFragment) {
            playerFragment = existingPlayer
        } else {
            val player = PlayerFragment()
            playerFragment = player
            supportFragmentManager.beginTransaction().replace(R.id.player_container, player).commit()
        }

        // Toolbar, drawer, panel listener, remote config, service binding (LazyInitTask through
        // LoadConfigCoroutine) and the first-run jobs.
        ClickAction(this, 2).run()
        updatePanelState()
        // The ad slots are made (initialize) once the ads SDK has answered, with the network up.
        BaseApplication.isNetworkReady = AppUtil.isNetworkAvailable(this)
        MobileAds.initialize(this, AdMobInitListener(this))
    }

    /** Fills the pager: the fragment of role k goes to position getTabIndices()[k]. */
    private fun setUpTabs() {
        val indices = AppHolder.getInstance().getTabIndices()
        val home = HostFragment<HomeFragment>()
        home.fragmentClass = HomeFragment::class.java
        val download = HostFragment<DownloadFragment>()
        download.fragmentClass = DownloadFragment::class.java
        homeFragment = home
        downloadFragment = download
        foldersFragment = FileTabFragment()
        artistsFragment = ArtistsTabFragment()
        albumsFragment = AlbumTabFragment()
        playlistsFragment = PlaylistTabFragment()
        tracksFragment = TracksFragment()
        genresFragment = ZendeLinFragment()
        val byRole: Array<Fragment> = arrayOf(
            home, download, foldersFragment!!, artistsFragment!!, albumsFragment!!,
            playlistsFragment!!, tracksFragment!!, genresFragment!!, ThemeFragment(), ChatFragment()
        )
        val titleByRole = intArrayOf(
            R.string.tab_search, R.string.tab_download, R.string.tab_folders, R.string.tab_artists,
            R.string.tab_albums, R.string.tab_playlists, R.string.tab_tracks, R.string.tab_genres,
            R.string.tab_themes, R.string.tab_chat
        )
        val pages = arrayOfNulls<Fragment>(indices.size)
        val titles = arrayOfNulls<String>(indices.size)
        for (role in indices.indices) {
            pages[indices[role]] = byRole[role]
            titles[indices[role]] = getString(titleByRole[role])
        }

        val pager: ViewPager = findViewById(R.id.pager)!!
        viewPager = pager
        pager.offscreenPageLimit = pages.size
        // The tab hosts read getUserVisibleHint() to know whether they are the visible page.
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]!!
            override fun getPageTitle(position: Int): CharSequence? = titles[position]
        }
        val tabs: TabLayout = findViewById(R.id.tabs)!!
        tabLayout = tabs
        tabs.setupWithViewPager(pager)
        tabs.addOnTabSelectedListener(MainTabListener(this))
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        BaseApplication.mainActivity = this
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onStop() {
        started = false
        super.onStop()
    }

    override fun onDestroy() {
        if (BaseApplication.mainActivity === this) {
            BaseApplication.mainActivity = null
        }
        activityCreated = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if ("FILE_OBSERVER_NOTIFICATION_ACTION" == intent.action) {
            handleObservedFiles(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val view = searchView
        if (view != null) {
            // Collapsible, so its expand/collapse listener runs (collapsing brings the home page back).
            menu.add(Menu.NONE, Menu.NONE, 0, R.string.search)
                .setActionView(view)
                .setOnActionExpandListener(MainSearchListener(this))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout?.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.drawerImport -> startImport()
            // The paywall, where ads are turned off.
            R.id.md_turn_off_ads -> AppHelpers().handleMenuAction(98)
            else -> return AppHelpers().handleMenuAction(item.itemId)
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN && data != null) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            signInResult = result
            handleSignInResult(result)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!isInPictureInPictureMode) {
            mainHandler.post(ClickAction(this, 0))
        }
    }

    // ---- Tabs and search results ----

    fun createPlaylistFragment(): TrackListFragment = TrackListFragment()

    fun selectTab(tabIndex: Int) {
        viewPager?.currentItem = tabIndex
    }

    fun showDownloadTab() {
        selectTab(AppHolder.getInstance().getTabIndices()[1])
    }

    fun openThemes() {
        selectTab(AppHolder.getInstance().getTabIndices()[8])
    }

    /**
     * Shows [fragment] in the tab at [tabIndex]: hosted by the search results tab when that is the
     * tab, otherwise by the download tab.
     */
    fun showSearchResultTab(tabIndex: Int, fragment: Fragment) {
        selectTab(tabIndex)
        if (tabIndex == AppHolder.getInstance().getTabIndices()[0]) {
            if (fragment is TrackListFragment) searchResultsFragment = fragment
            homeFragment!!.setHostedFragment(fragment)
        } else {
            downloadFragment!!.setHostedFragment(fragment)
        }
    }

    /** A new search view, expanded with the keyboard up (SetupActivityTask makes it). */
    fun showInlineSearch() {
        lifecycleScope.launch(Dispatchers.IO) { SetupActivityTask(this@MainActivity).run() }
    }

    fun configureSearchView() {
        val view = searchView ?: return
        view.queryHint = getString(R.string.search)
        view.maxWidth = Int.MAX_VALUE
    }

    /** A YouTube search for [query] in the search results tab. */
    fun performSearch(query: String) {
        lifecycleScope.launch(Dispatchers.IO) { openSearchTabCoroutine(query, this@MainActivity) }
    }

    fun searchWithType(query: String, tabIndex: Int) {
        selectTab(tabIndex)
        performSearch(query)
    }

    fun searchIfNotBlank(query: String?) {
        if (!query.isNullOrBlank()) performSearch(query)
    }

    /** The lyrics screen (the player menu's Lyrics), on a Google search for the playing track's lyrics. */
    fun searchCurrentTrack() {
        val track = PlayerBridge.service?.currentTrack ?: return
        slidingPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        val query = "https://www.google.com/search?q=" + Uri.encode("${track.artist} ${track.title} lyrics")
        LyricsLaunchRunnable(this, "", query, true).run()
    }

    /** Radio stations for [query]. */
    fun searchDiscover(query: String?) {
        lifecycleScope.launch(Dispatchers.IO) { openRadioSearchTabCoroutine(query, this@MainActivity) }
    }

    /** Playlists for [query] (a "soundcloud://" query searches SoundCloud's). */
    fun searchPlaylists(query: String) {
        lifecycleScope.launch(Dispatchers.IO) { openPlaylistSearchTabCoroutine(query, this@MainActivity, true) }
    }

    /** SoundCloud results for [term]. */
    fun searchOnline(term: String) {
        lifecycleScope.launch(Dispatchers.IO) { SoundCloudResultsLoader(term, this@MainActivity)() }
    }

    /** Opens the stored playlist of [path]. */
    fun openTrack(path: String) {
        lifecycleScope.launch(Dispatchers.IO) { SearchPlaylistTabLoader(this@MainActivity, path, path, false)() }
    }

    // ---- Stored playlists ----

    /** [playlistId] while the stored playlist is fresh; -1 once it is older than the retention. */
    suspend fun refreshIfStale(playlistId: Long, playlistKey: String?): Long =
        refreshPlaylist(this, playlistId, playlistKey)

    suspend fun getPlaylistId(playlistId: Long, playlistKey: String?): Long =
        refreshPlaylist(this, playlistId, playlistKey)

    suspend fun resolvePlaylistId(playlistId: Long, playlistKey: String?): Long =
        refreshPlaylist(this, playlistId, playlistKey)

    // ---- Player panel and floating player ----

    /** Hides the panel while no track is set and shows it collapsed once one is. */
    fun updatePanelState() {
        val panel = slidingPanel ?: return
        val hasTrack = PlayerBridge.service?.currentTrack != null
        if (!hasTrack) {
            panel.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        } else if (panel.panelState == SlidingUpPanelLayout.PanelState.HIDDEN) {
            panel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    fun onPanelStateChanged(newState: SlidingUpPanelLayout.PanelState?) {
        isSlidingPanelOpen = newState == SlidingUpPanelLayout.PanelState.EXPANDED
        invalidateOptionsMenu()
    }

    fun refreshPlayer() {
        val player = playerFragment
        if (player != null && player.isAdded) {
            player.updatePlayPauseIcon()
            player.updateFavoriteButton()
            player.updateRepeatButton()
            player.updateShuffleButton()
            player.updateSoundCloudIcon()
        }
        updatePanelState()
    }

    fun updateSplitScreen() {
        playerFragment?.updateFullscreenLayout()
        refreshPlayer()
    }

    /** Moves the floating player's view into [target], out of [others]. */
    fun moveFloatingPlayer(target: ViewGroup?, vararg others: ViewGroup?) {
        val view = floatingPlayerContainer ?: return
        if (target == null) return
        for (group in others) {
            if (group != null && view.parent === group) group.removeView(view)
        }
        val parent = view.parent
        if (parent !== target) {
            (parent as? ViewGroup)?.removeView(view)
            target.addView(view)
        }
        view.visibility = View.VISIBLE
    }

    fun hideFloatingPlayer() {
        floatingPlayerContainer?.visibility = View.GONE
    }

    fun dispatchTouchToPlayer(event: MotionEvent) {
        floatingPlayerContainer?.dispatchTouchEvent(event)
    }

    fun enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            } catch (e: IllegalStateException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    fun restoreFromPip() {
        updatePanelState()
    }

    fun exitFullscreen() {
        fullscreen = false
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        fullscreenHolder?.visibility = View.GONE
        updatePanelState()
    }

    /** The player lock screen (the player's lock button). */
    fun handlePlayerButtonClick() {
        startActivity(Intent(this, PlayerLockActivity::class.java))
    }

    fun handleObservedFiles(intent: Intent) {
        val ids = intent.getLongArrayExtra("play_file_observed_tracks") ?: return
        lifecycleScope.launch(Dispatchers.IO) { handleFileObserveNotification(ids) }
    }

    // ---- Overlay, menu, ads ----

    /** Shows the splash overlay, or removes it from the window. */
    fun setOverlayVisible(visible: Boolean) {
        if (visible) {
            splashOverlay?.visibility = View.VISIBLE
        } else {
            mainHandler.post(ClearOverlayRunnable(this, false))
        }
    }

    fun updateMenu() {
        invalidateOptionsMenu()
    }

    /** Keeps the toolbar's overflow icon white like its title. */
    fun updateOverflowIcon() {
        toolbar?.overflowIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Ad slots, made and loaded once the ads SDK has answered (AdMobInitListener, ClickAction 1).
     * When a shown ad closes, playback resumes if it was on when the ad showed (AdManager.isShowing).
     */
    fun initialize() {
        if (sessionAd == null) sessionAd = AdManager("sc", null, { if (AdManager.isShowing) lifecycleScope.launch(block = adSearchCoroutine()) }, null)
        if (adManager == null) adManager = AdManager("la", null, { if (AdManager.isShowing) lifecycleScope.launch { adLaunchCoroutine() } }, null)
        sessionAd?.loadAdsIfNeeded()
        adManager?.loadAdsIfNeeded()
    }

    fun showInterstitialAd() {
        sessionAd?.showAd()
    }

    // ---- Storage permission ----

    fun requestStoragePermission(activity: Activity?) {
        val target = activity ?: this
        if (ContextCompat.checkSelfPermission(target, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                target, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), RC_STORAGE
            )
        }
    }

    fun requestStoragePermissions(activity: Activity?) {
        requestStoragePermission(activity)
    }

    // ---- Google sign-in and playlist import ----

    fun silentSignIn() {
        val client = googleApiClient ?: return
        Auth.GoogleSignInApi.silentSignIn(client).setResultCallback(SignInResultCallback(this))
    }

    fun startGoogleSignIn() {
        val client = googleApiClient ?: return
        @Suppress("DEPRECATION")
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), RC_SIGN_IN)
    }

    fun handleSignInResult(result: GoogleSignInResult?) {
        val account = if (result != null && result.isSuccess) result.signInAccount else null
        if (account != null) {
            accountTitleView?.text = account.displayName
            accountTitleView?.visibility = View.VISIBLE
            accountEmailView?.text = account.email
            accountImage?.alpha = 1f
            // The import reads the account's playlists with an access token for the scope it signed in with.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    importToken = GoogleAuthUtil.getToken(this@MainActivity, account.account, "oauth2:https://www.googleapis.com/auth/youtube.readonly")
                } catch (e: IOException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                } catch (e: GoogleAuthException) {
                    Log.e("FMPLAYER", "Handled Exception ", e)
                }
            }
        } else {
            importToken = null
            accountTitleView?.visibility = View.GONE
            accountEmailView?.setText(R.string.sign_in)
            accountImage?.alpha = 0.25f
        }
    }

    /** Imports the signed-in account's YouTube playlists; asks to sign in first. */
    fun startImport() {
        val token = importToken
        if (token == null) {
            startGoogleSignIn()
            return
        }
        PlaylistLoader(this, token, YouTubePlaylistSelectCallback(this) as (List<YouTubePlayList>) -> Unit).fetchPage()
    }

    private val defaultAction: () -> Unit = {}

    private fun CoroutineScope.handleFileObserveNotification(newlyAddedSongs:LongArray){
        launch{
            val queuePlaylist = AppDatabaseAccess.database.playlistDao()
                .getQueuePlaylist() ?: return@launch
            AppDatabaseAccess.database.playlistTrackDao()
                .insertTracksByIds(newlyAddedSongs, queuePlaylist.playlistId)
            // The queue is refreshed before the position is set, so position 0 refers to the
            // updated queue.
            PlayerBridge.service?.refreshQueue()
            PlayerBridge.service?.setTrackByPosition(0,true, false)
        }
    }
    private fun CoroutineScope.pauseOnDestroy(){
        launch {
            PlayerBridge.service?.pause()
        }
    }

    /**
     * Resolves the playlist stored for the given keyword and opens it in the
     * search results tab, or in the download tab when [tabIndex] is not the
     * search results tab.
     */
    private fun CoroutineScope.openDownloadSearchResultResultsInTab(
        keyword: String,
        activity: MainActivity,
        tabIndex: Int
    ) {
        launch(Dispatchers.IO) {
            try {
                val playlistId = AppDatabaseAccess.findPlaylistIdForKeyword("hearthis_path://$keyword")?.let { mId ->
                    activity.getPlaylistId(mId, null)
                }

                val playlistContinuation = playlistId?.let {
                    AppDatabaseAccess.database.playlistDao().getPlaylistContinuation(it)
                }

                // A blank continuation or either form of the end marker means there is nothing
                // further to load, so search type 12 is chosen without parsing JSON.
                val isErrorFound =
                    playlistContinuation.isNullOrBlank() ||
                    playlistContinuation == "{\"h\":\"end\",\"i\":\"\"}" ||
                    playlistContinuation == "end"

                val searchType = when {
                    isErrorFound -> 12
                    // Only reached when the continuation is non-blank and not one of the end
                    // markers, so parsing it is expected to succeed. A string without an "h" key
                    // or not in JSON form throws JSONException, which the catch below logs and the
                    // tab is never opened.
                    JSONObject(playlistContinuation).getString("h").contains(
                        AdSettings.Settings2.prefix()
                    ) -> 9
                    else -> 12
                }

                // Missing, zero or -1 page numbers fall back to the first page.
                val pageNumber: Int = run {
                    // A playlist id of -1 is treated as fresh or expired, so the stored page
                    // number is not read for it.
                    val isFreshOrExpired = playlistId == -1L
                    val stored = if (playlistId != null && !isFreshOrExpired) {
                        AppDatabaseAccess.database.playlistDao().getPage(playlistId.toLong())
                    } else null
                    // For example, a stored page of 0 or -1 gives 1, while a stored page of 3 is
                    // kept as 3.
                    if (isFreshOrExpired || stored == null || stored == -1 || stored == 0) 1 else stored
                }

                // Tab switching and fragment hosting touch views, so this part runs on the main
                // thread after the database reads finish off it.
                withContext(Dispatchers.Main) {

                    // Shows the tab that hosts the list below.
                    activity.viewPager!!.setCurrentItem(tabIndex)

                    val fragment = activity.createPlaylistFragment()
                    val arguments = android.os.Bundle()
                    val resolvedPId = playlistId
                    // An expired id sends type 5 instead of 1, and a null id is passed on as -1.
                    val isExpired = resolvedPId == -1L
                    arguments.putString("keyword", "hearthis_path://$keyword")
                    arguments.putInt("type", if (isExpired) 5 else 1)
                    arguments.putLong("id", resolvedPId ?: -1L)
                    arguments.putInt("searchType", searchType)
                    arguments.putInt("page", pageNumber)
                    fragment.setArguments(arguments)

                    // Show inside search results tab if tab is Search Results,
                    // otherwise show in download view tab
                    if (tabIndex == AppHolder.getInstance().getTabIndices()[0])
                        activity.homeFragment!!.setHostedFragment(fragment)
                    else
                        activity.downloadFragment!!.setHostedFragment(fragment)
                }
            } catch (e: JSONException) {
                Log.e("FMPLAYER", "Handled Exception ", e)
            }
        }
    }

    private fun CoroutineScope.openPodcastFeedWithoutSearchControls(keyword: String?, activity: MainActivity) {
        launch {
            // A null keyword or a keyword with no stored playlist both give -1, which marks the
            // result as an error (type 5).
            val plId = keyword?.let { AppDatabaseAccess.findPlaylistIdForKeyword(it) }?.let { mId ->
                activity.getPlaylistId(mId, null)
            } ?: -1L

            val isErrorFound = plId == -1L
            withContext(Dispatchers.Main) {
                activity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
                val fragment = activity.createPlaylistFragment()

                val args = android.os.Bundle().apply {
                    putString("keyword", keyword)
                    putInt("type", if (isErrorFound) 5 else 1)

                    // Sub type 10 together with search type 11 marks this as a podcast feed opened
                    // without search controls, and it is always hosted in the home fragment.
                    putInt("sub_type", 10)

                    putLong("id", plId)
                    putInt("searchType", 11)
                    putString("playlistId", keyword)
                }

                fragment.arguments = args

                activity.homeFragment!!.setHostedFragment(fragment)
            }
        }
    }

    /**
     * Needs to be called on the main thread because it changes the pager and hosts a fragment. It
     * opens the results with search type 3.
     */
    fun openSearchLiveResultsInTabUi(
        activity:MainActivity,
        keyword: String?,
        isErrorFound: Boolean,
        plId: Long,

        pageNumber:Int) {
        activity.viewPager!!.setCurrentItem(AppHolder.getInstance().getTabIndices()[0])
        val fragment = activity.createPlaylistFragment()
        val arguments = android.os.Bundle()
        arguments.putString("keyword", keyword)
        arguments.putInt("type", if (isErrorFound) 5 else 1)
        arguments.putLong("id", plId)
        arguments.putInt("searchType", 3)
        arguments.putInt("page", pageNumber)
        fragment.arguments = arguments

        activity.homeFragment!!.setHostedFragment(fragment)
    }
    /** Lock object shared by the players and the activity. */
    class SharedLock

    companion object {
        const val TAG = "MainActivity"
        private const val RC_SIGN_IN = 9001
        private const val RC_STORAGE = 2001
        /** Retention of a stored search playlist, as in PlaylistUtil.fetchPlaylist (12 h). */
        private const val PLAYLIST_RETENTION_MS = 43200000L

        @JvmField val sharedLock = SharedLock()
        @JvmField @Volatile var started: Boolean = false
        @JvmField @Volatile var resumed: Boolean = false
        @JvmField @Volatile var activityCreated: Boolean = false

        /** Offered under the search field while it is empty. */
        @JvmField
        val SUGGESTED_QUERIES: Array<String> = arrayOf(
            "top hits", "new music", "pop", "rock", "hip hop", "dance", "chill", "jazz",
            "classical", "workout"
        )

        @JvmStatic
        suspend fun refreshIfStale(activity: MainActivity, playlistId: Long, playlistKey: String?): Long =
            refreshPlaylist(activity, playlistId, playlistKey)

        /** [playlistId] while the stored playlist is fresh; -1 once it is older than the retention. */
        @JvmStatic
        suspend fun refreshPlaylist(activity: MainActivity, playlistId: Long, playlistKey: String?): Long {
            val stale = PlaylistUtil.checkIfRetentionTimePassed(PLAYLIST_RETENTION_MS, playlistId)
            return if (stale) -1L else playlistId
        }

        /** Records [query] as a recent search and shows its results. */
        @JvmStatic
        fun startSearch(activity: MainActivity, query: String) {
            activity.recentSearches.remove(query)
            activity.recentSearches.add(0, query)
            activity.searchView?.clearFocus()
            activity.performSearch(query)
        }

        /** Opens the stored search playlist of [keyword] in the tab at [tabIndex]. */
        @JvmStatic
        fun openSearchResults(activity: MainActivity, keyword: String, tabIndex: Int, retention: Long) {
            activity.run { lifecycleScope.openDownloadSearchResultResultsInTab(keyword, activity, tabIndex) }
        }

        /** Opens [link]: a search playlist of the app's source, or a podcast feed. */
        @JvmStatic
        fun openLink(activity: MainActivity, link: String, title: String?, retention: Long) {
            if (link.contains(AppConstants.sourceName)) {
                openSearchResults(activity, link, AppHolder.getInstance().getTabIndices()[0], retention)
            } else {
                activity.run { lifecycleScope.openPodcastFeedWithoutSearchControls(link, activity) }
            }
        }
    }

    /** Opens the stored playlist [path] in the search tab, with [keyword] as its search text. */
    fun openPlaylist(path: String, keyword: String?, autostart: Boolean) {
        lifecycleScope.launch(Dispatchers.IO) { SearchPlaylistTabLoader(this@MainActivity, path, keyword, autostart)() }
    }
}
