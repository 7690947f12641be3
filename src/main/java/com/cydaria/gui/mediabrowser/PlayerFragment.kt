/*
 * Drives the expanded player screen: it finds and wires the player views, keeps them in step with
 * the playback service behind PlayerBridge, and lets the user seek, page between queue tracks and
 * reach other actions. Updates come from three paths. A broadcast receiver, registered in
 * onCreateView and unregistered in onDestroyView, refreshes everything when the track changes. The
 * MainSynchronizer rounds call sync() while the fragment is started. The seek bar and track pager
 * listeners push user actions back to PlayerBridge on the service's coroutine scope. Slow reads
 * run on AppDispatchers.background or in lifecycleScope and are posted back to the UI thread, so
 * most update methods expect their views to have been found in onCreateView first.
 */
package com.cydaria.gui.mediabrowser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.components.options.Options
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment
import com.cydaria.view.CircleProgressBar
import app.constants.AppDispatchers
import app.constants.ArtworkLoader
import app.constants.TrackFilter
import app.constants.UiUtil
import app.database.AppDatabaseAccess
import app.model2.PlaylistTrack
import app.playback.PlayerBridge
import app.sync.MainSynchronizer
import app.sync.Syncable
import app.ui.ViewClickListener
import app.ui.ElapsedTime
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ClickDispatcher
import app.ui.handlers.ControlClickListener
import app.ui.handlers.DrawerOrPipClickListener
import app.ui.player.ActivityActionClickListener
import app.ui.player.ActivityCheckTask
import app.ui.player.FragmentClickListener
import app.ui.player.PlayerLongClickListener
import app.ui.player.PaywallClickListener
import app.ui.player.PlayerLongClickHandler
import app.ui.player.PlayerActionClickListener
import app.ui.player.PlayerButtonClickListener
import app.ui.player.PlayerFragmentTask
import app.ui.player.PlayerLayoutChangeListener
import app.ui.player.PlayerStopClickListener
import app.ui.player.PlayerSyncCoroutine
import app.files.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.freemusic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerFragment : Fragment(), Syncable {
    private var rootView: View? = null
    private var fullscreenButton: ImageView? = null
    private var lockButton: ImageView? = null
    private var soundCloudIcon: ImageView? = null
    private var splitScreenIcon: ImageView? = null
    private var downloadButton: ImageView? = null
    private var downloadProgressBar: CircleProgressBar? = null
    private var titleDetails: TextView? = null
    private var moreButton: ImageView? = null
    private var collapseBar: ImageView? = null

    /**
     * Cover heights are the screen or flipper width times one of these ratios, chosen by
     * coverRatio; for a 1080 px wide screen that gives 1215 px in split screen and 607 px
     * otherwise, after truncation by toInt().
     */
    private val landscapeCoverRatio = 1.125f
    private val portraitCoverRatio = 0.5625f

    @JvmField var queueButton: ImageView? = null
    private var repeatButton: ImageView? = null
    private var fadeInAnimation: AlphaAnimation? = null
    private var seekBar: SeekBar? = null
    private var titleBar: TextView? = null
    private var artistBar: TextView? = null
    private var playPauseBar: ImageView? = null
    /**
     * Each entry pairs a view with the Boolean that updateControlsVisibility compares against its
     * argument; it is filled once near the end of onCreateView, so calls made before that point
     * loop over nothing.
     */
    private var controlPairs: Array<Array<Any?>>? = null
    private var playPauseFloatingButton: ImageButton? = null

    /**
     * Emptied by purgeCache() when the view is destroyed, so nothing in it outlives the fragment's
     * view.
     */
    private val viewCache = LinkedHashMap<Any, Any>()


    private var shuffleButton: ImageView? = null
    @JvmField var favoriteButton: ImageView? = null
    private var durationText: TextView? = null
    /**
     * Preformatted total time, written to durationText by updateDuration() only when the duration
     * is positive.
     */
    private var durationLabel = "0:00"
    /**
     * Track length in whole seconds; updateSeekProgress uses it to stop the position label from
     * running past the end.
     */
    private var durationSeconds = 0L
    private val timeFormatter = ElapsedTime()
    @JvmField val invalidIndex = -1
    /**
     * The last whole second and duration shown by updateSeekProgress; both are reset to -1 by
     * updateDuration so the next progress call always rewrites the label.
     */
    private var lastPositionSeconds = 0L
    private var lastDurationSeconds = 0L
    private var positionText: TextView? = null
    private var artistDetails: TextView? = null
    @JvmField var queueListFragment: CurrentQueueListFragment? = null
    private var developedWithYoutubeView: View? = null
    private var hearThisView: View? = null


    @JvmField var viewFlipper: ViewFlipper? = null
    @JvmField var smallCoverArtContainer: RelativeLayout? = null
    @JvmField var floatingPlayerContainer: RelativeLayout? = null
    @JvmField var trackPager: ViewPager2? = null
    private var blurBackgroundImage: ImageView? = null
    @JvmField var coverArtBar: ImageView? = null

    /** Kept as a field so it can be unregistered in onDestroyView(). */
    private val metaChangeReceiver = object : BroadcastReceiver() {
        // Both registered actions refresh duration, play/pause icon and favourite state; only the
        // meta-changed action also resizes the container and reloads the track-dependent views.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.atp.metachanged.not.sticky") {
                // With no current track key the floating container fills its parent; otherwise it
                // gets the cover height for the current ratio, but only while the activity is
                // still alive.
                if (FileUtils.isEmpty(PlayerBridge.service?.currentTrack?.key)) {
                    val params = floatingPlayerContainer?.layoutParams
                    params?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    floatingPlayerContainer?.layoutParams = params
                } else {
                    val mainActivity = mainActivity
                    if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
                        val params = floatingPlayerContainer?.layoutParams
                        params?.height = (UiUtil.getScreenWidth(mainActivity) * coverRatio).toInt()
                        floatingPlayerContainer?.layoutParams = params
                    }
                }
                // The download indicator is reset with progress 0, so a played track shows an
                // empty progress ring until later progress updates arrive.
                this@PlayerFragment.updatePanelStateOnUiThread()
                this@PlayerFragment.updateTrackInfo()
                this@PlayerFragment.updateCoverArt()
                this@PlayerFragment.updateShuffleButton()
                this@PlayerFragment.updateRepeatButton()
                this@PlayerFragment.updateBackgroundImage()
                this@PlayerFragment.updateSoundCloudIcon()
                this@PlayerFragment.updateSplitScreenIcon()
                this@PlayerFragment.updateSplitScreenIcon()

                this@PlayerFragment.updateDownloadIndicator(0F)
            }
            updateDuration()
            this@PlayerFragment.updatePlayPauseIcon()
            this@PlayerFragment.updateFavoriteButton()
        }
    }

    /**
     * Shuffle on is shown by the grey circle background, and shuffle off clears the background;
     * the button must already be found, because of the non-null assertion.
     */
    fun updateShuffleButton() {
        if (Options.shuffle) {
            shuffleButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
        } else {
            shuffleButton!!.background = null
        }
    }

    /**
     * Refreshes the activity's panel state and then sizes the floating container to the screen
     * width times coverRatio, for example after the split-screen option has changed the ratio.
     */
    fun updateFullscreenLayout() {
        val activity = BaseApplication.getMainActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.updatePanelState()
            val params = floatingPlayerContainer?.layoutParams
            if (params != null) {
                params.height = (UiUtil.getScreenWidth(activity) * coverRatio).toInt()
            }
            floatingPlayerContainer?.layoutParams = params
        }
    }


    /**
     * The SoundCloud and split-screen icons show only when TrackFilter matches the current track
     * key; with no service or track, the key is null and the result depends on what TrackFilter
     * returns for null.
     */
    fun updateSoundCloudIcon() {
        val key = PlayerBridge.service?.currentTrack?.key
        if (TrackFilter.isSoundcloudPath(key)) {
            soundCloudIcon?.visibility = View.VISIBLE
        } else {
            soundCloudIcon?.visibility = View.GONE
        }
    }

    private fun updateSplitScreenIcon() {
        if (TrackFilter.isYoutubeId(PlayerBridge.service?.currentTrack?.key)) {
            splitScreenIcon?.visibility = View.VISIBLE
        } else {
            splitScreenIcon?.visibility = View.GONE
        }
    }

    /** Runs the panel update on the UI thread while the activity is alive. */
    fun updatePanelStateOnUiThread() {
        val activity = mainActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread(ActivityCheckTask.checkActivity)
        }
    }

    /**
     * The current track is read on the background executor and the texts are set on the UI thread;
     * a null track leaves the title and artist views empty, and nothing is posted once the
     * fragment has no activity.
     */
    private fun updateTrackInfo() {
        AppDispatchers.background.execute {
            val track = PlayerBridge.service?.currentTrack
            activity?.runOnUiThread {
                titleBar?.text = track?.title
                titleDetails?.text = track?.title
                artistBar?.text = track?.artist
                artistDetails?.text = track?.artist
            }
        }
    }

    /**
     * The artwork is resolved off the UI thread, and Glide loads it with the art1 placeholder; if
     * the view has gone by the time the post runs, the load is skipped.
     */
    private fun updateCoverArt() {
        AppDispatchers.background.execute {
            val artwork = PlayerBridge.service?.currentTrack?.getArtwork()
            activity?.runOnUiThread {
                val coverArt = coverArtBar ?: return@runOnUiThread
                Glide.with(coverArt)
                    .load(artwork)
                    .placeholder(R.drawable.art1)
                    .into(coverArt)
            }
        }
    }

    /**
     * The blurred background uses the same artwork as the cover but no placeholder, so a missing
     * artwork leaves the view without an image.
     */
    private fun updateBackgroundImage() {
        AppDispatchers.background.execute {
            val artwork = PlayerBridge.service?.currentTrack?.getArtwork()
            activity?.runOnUiThread {
                val background = blurBackgroundImage ?: return@runOnUiThread
                Glide.with(background)
                    .load(artwork)
                    .into(background)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are looked up one after another and given their listeners; the numbers passed to
        // the listener constructors pick the action each listener runs for this fragment.
        rootView = inflater.inflate(R.layout.fragment_player, container, false)
        queueListFragment =
            childFragmentManager.findFragmentById(R.id.current_queue_list_fragment_id) as CurrentQueueListFragment?
        fadeInAnimation = AlphaAnimation(0f, 1f)
        // An alpha animation from 0 to 1 over 450 ms that reverses and repeats forever makes the
        // position text blink; updatePlayPauseIcon starts it while playback is paused.
        fadeInAnimation?.duration = 450
        fadeInAnimation?.startOffset = 20
        fadeInAnimation?.repeatMode = Animation.REVERSE
        fadeInAnimation?.repeatCount = Animation.INFINITE
        playPauseBar = rootView?.findViewById(R.id.play_pause_bar)
        playPauseBar?.isEnabled = true
        playPauseBar?.setOnClickListener(PlayerActionClickListener(this, 0))
        playPauseBar?.setOnLongClickListener(PlayerLongClickHandler(this))
        rootView?.findViewById<ImageView?>(R.id.next_button)
            ?.setOnClickListener(PlayerButtonClickListener(this, 1))
        rootView?.findViewById<ImageView?>(R.id.previous_button)
            ?.setOnClickListener(PlayerActionClickListener(this, 1))
        playPauseFloatingButton = rootView?.findViewById(R.id.play_pause_floating)
        shuffleButton = rootView?.findViewById(R.id.shuffle)
        shuffleButton?.setOnClickListener(ControlClickListener(this, 4))
        repeatButton = rootView?.findViewById(R.id.repeat)
        repeatButton?.setOnClickListener(ViewClickListener(this, 3))
        playPauseFloatingButton?.setOnLongClickListener(PlayerLongClickListener(this))
        playPauseFloatingButton?.setOnClickListener(FragmentClickListener(this, 1))
        rootView?.findViewById<ImageView?>(R.id.equalizer)
            ?.setOnClickListener(PlayerButtonClickListener(this, 2))
        seekBar = rootView?.findViewById(R.id.seek_bar)
        titleBar = rootView?.findViewById(R.id.title_bar)
        titleDetails = rootView?.findViewById(R.id.title_details)
        artistDetails = rootView?.findViewById(R.id.artist_details)
        artistBar = rootView?.findViewById(R.id.artist_bar)
        coverArtBar = rootView?.findViewById(R.id.cover_art_bar)
        fullscreenButton = rootView?.findViewById(R.id.fullscreen)
        lockButton = rootView?.findViewById(R.id.lock)
        viewFlipper = rootView?.findViewById(R.id.view_flipper)
        smallCoverArtContainer = rootView?.findViewById(R.id.small_cover_art_container)
        floatingPlayerContainer =
            rootView?.findViewById(R.id.containerForFloatingPlayerInExpandedMode)
        val mainActivity = mainActivity
        // Gives the floating container its first cover height before any track change arrives,
        // using the same calculation as the receiver.
        if (mainActivity != null && !mainActivity.isFinishing && !mainActivity.isDestroyed) {
            val params = floatingPlayerContainer?.layoutParams
            params?.height = (UiUtil.getScreenWidth(mainActivity) * coverRatio).toInt()
            floatingPlayerContainer?.layoutParams = params
        }
        soundCloudIcon = rootView?.findViewById(R.id.icon_soundcloud)
        splitScreenIcon = rootView?.findViewById(R.id.icon_split_screen)
        downloadButton = rootView?.findViewById(R.id.icon_download)
        downloadProgressBar = rootView?.findViewById(R.id.icon_progressBar)
        downloadButton?.setOnClickListener(PlayerActionClickListener(this, 2))
        viewFlipper?.addOnLayoutChangeListener(PlayerLayoutChangeListener.instance)
        queueButton = rootView?.findViewById(R.id.queue_bar)
        // This needs a MainActivity host; the non-null assertion fails if the fragment is attached
        // to any other activity.
        queueButton?.setOnClickListener(ClickDispatcher(this, mainActivity!!))
        rootView?.requestFocus()
        collapseBar = rootView?.findViewById(R.id.collapse_bar)
        moreButton = rootView?.findViewById(R.id.more_bar)
        developedWithYoutubeView = rootView?.findViewById(R.id.pf_developed_with_youtube)
        hearThisView = rootView?.findViewById(R.id.pf_hearthis)
        moreButton?.setOnClickListener(ActionClickListener(this, mainActivity))
        trackPager = rootView?.findViewById(R.id.swipe_track)
        // The pager is built from the child queue fragment's adapter items, so that fragment and
        // its adapter must exist when this view is created.
        trackPager?.adapter = PagerTrackAdapter(activity, queueListFragment!!.queueAdapter!!.items)
        // Keeps one page on each side of the current page alive, so nearby covers are already
        // bound when the user swipes.
        trackPager?.offscreenPageLimit = 1
        trackPager?.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Only a page that differs from the service's current index starts playback,
                    // so a page change that already matches the playing track does not restart it;
                    // the track keeps its current playing or paused state.
                    if ((PlayerBridge.service?.currentIndex ?: -1) != position) {
                        PlayerBridge.service?.coroutineScope?.let {
                            viewLifecycleOwner.lifecycleScope.launch(it) {
                                PlayerBridge.playFromIndex(
                                    position,
                                    PlayerBridge.isPlaying()
                                )
                            }
                        }
                    }
                }

                // With picture-in-picture on, the floating container follows the x position of the
                // page tagged with the current index (tags are set in onBindViewHolder), falling
                // back to the flipper when that page is not bound; otherwise the panel state is
                // refreshed on every scroll frame.
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    if (mainActivity != null) {
                        if (Options.pip) {
                            val location = IntArray(2)
                            val wViewById: View? =
                                trackPager?.findViewWithTag(PlayerBridge.service?.currentIndex ?: -1)
                            if (wViewById != null) {
                                wViewById.getLocationOnScreen(location)
                            } else {
                                viewFlipper!!.getLocationOnScreen(location)
                            }
                            floatingPlayerContainer?.x = location[0].toFloat()
                        } else {
                            mainActivity.updatePanelState()
                        }
                    }
                }

                // Once the user lets go (settling or idle), the panel state is refreshed one more
                // time; picture-in-picture mode skips this.
                override fun onPageScrollStateChanged(state: Int) {
                    if (!Options.pip) {
                        if (state != ViewPager2.SCROLL_STATE_DRAGGING) {
                            val activity = BaseApplication.getMainActivity()
                            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                                activity.updatePanelState()
                            }
                        }
                    }
                }
            })
        }

        blurBackgroundImage = rootView?.findViewById(R.id.background_blur_image)
        seekBar?.progressDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // While dragging, only the labels follow the thumb; each unit is 250 ms, so progress
            // 400 shows 1:40, and the actual seek waits for the touch to end.
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    updateSeekProgress((progress * 250).toLong())
                }
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            // A single seek is issued when the touch ends, for example progress 720 becomes
            // seekTo(180000), on the service's scope and bound to the view lifecycle.
            override fun onStopTrackingTouch(seek: SeekBar) {
                val ctx = PlayerBridge.service
                if (ctx != null) {
                    ctx.coroutineScope?.let {
                        viewLifecycleOwner.lifecycleScope.launch(it) {
                            PlayerBridge.seekTo((seek.progress.toLong() * 250))
                        }
                    }
                }
            }
        })
        positionText = rootView?.findViewById(R.id.position)
        durationText = rootView?.findViewById(R.id.duration)

        // Both actions go to the one receiver; the unregister call in onDestroyView depends on
        // this registration having happened.
        val metaLaunched = IntentFilter()
        metaLaunched.addAction("com.atp.metachanged.not.sticky")
        metaLaunched.addAction("com.atp.playstatechanged.not.sticky")
        activity?.registerReceiver(metaChangeReceiver, metaLaunched)
        // With true, the views flagged true are shown and the views flagged false are hidden;
        // false swaps them.
        controlPairs = arrayOf(
            arrayOf(coverArtBar, true),
            arrayOf(titleBar, true),
            arrayOf(artistBar, true),
            arrayOf(playPauseBar, true),
            arrayOf(moreButton, false),
            arrayOf(fullscreenButton, false),
            arrayOf(lockButton, false),
            arrayOf(queueButton, false),
            arrayOf(collapseBar, false),
            arrayOf(developedWithYoutubeView, false)
        )
        favoriteButton = rootView?.findViewById(R.id.favorite)
        favoriteButton?.setOnClickListener(FragmentClickListener(this, 0))
        splitScreenIcon?.setOnClickListener(PlayerButtonClickListener(this, 0))
        // The initial refresh runs after every view and controlPairs have been set, because
        // several update methods assert their views are non-null.
        updateControlsVisibility(true)
        updateFavoriteButton()
        updateRepeatButton()
        updatePlayPauseIcon()
        updateTrackInfo()
        updateCoverArt()
        updateShuffleButton()
        updateBackgroundImage()
        updateSoundCloudIcon()
        updateDownloadIndicator(0F)
        updateDuration()
        rootView?.findViewById<View?>(R.id.player_control_row)
            ?.setOnClickListener(PaywallClickListener.noopListener)
        fullscreenButton?.setOnClickListener(PlayerStopClickListener.instance)
        // Picture-in-picture (no overlay permission) shrinks to PiP; with the overlay the lock screen,
        // whose overlay needs that permission (as FloatingPlayer.enterPlayerLock).
        if (Options.pip) {
            // The lock button action is chosen once, from the picture-in-picture option in effect
            // when the view is created.
            lockButton?.setOnClickListener(DrawerOrPipClickListener(mainActivity, 1))
        } else {
            lockButton?.setOnClickListener(ActivityActionClickListener.instance)
        }
        return rootView
    }

    private class CheckedTextHolder {
        var textView: TextView? = null
    }

    override fun onDestroyView() {
        // The receiver is unregistered before the view is torn down, so a late broadcast cannot
        // touch views that are going away.
        activity?.unregisterReceiver(metaChangeReceiver)
        super.onDestroyView()
        purgeCache()
    }

    /** While started, each sync round brings the seek bar and the position to the track's. */
    override fun onStart() {
        super.onStart()
        synchronized(MainSynchronizer) { MainSynchronizer.getInstance()!!.syncables[this] = null }
    }

    override fun onStop() {
        super.onStop()
        // Hands the fragment to a background task when it stops, as a counterpart to the
        // registration with MainSynchronizer made in onStart.
        AppDispatchers.background.execute(PlayerFragmentTask(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // The queue's highlighted playback item is refreshed off the UI thread whenever the
        // fragment returns to the foreground.
        AppDispatchers.background.execute { this@PlayerFragment.updateListPlaybackIndexes() }
        rootView!!.requestFocus()
    }


    /**
     * Fetches the current track progress, then updates the seek bar on the main thread.
     */
    override suspend fun sync() {
        // Skipped entirely while the sliding panel is closed, so hidden player views are not
        // updated on each round.
        if (mainActivity?.isSlidingPanelOpen != true) return
        val progress = PlayerBridge.currentTrackProgress()
        withContext(Dispatchers.Main, PlayerSyncCoroutine(this, progress, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Holds one pager page: the cover image and the video holder whose tag records the page
     * position.
     */
    class PagerItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverArtView: ImageView = view.findViewById<ImageView>(R.id.cover_art)!!
        val videoHolder: RelativeLayout = view.findViewById<RelativeLayout>(R.id.video_holder)!!
    }

    inner class PagerTrackAdapter(
        val context: Context?,
        list: List<PlaylistTrack>?
    ) :
        RecyclerView.Adapter<PagerItemHolder>() {

        /**
         * The adapter's own copy of the queue items; pagerItems returns this same list rather than
         * a copy, so whoever refills it must also notify the adapter.
         */
        private val items = ArrayList<PlaylistTrack>()
        /** The pages' tracks; the queue list refills it when the queue changes. */
        val pagerItems: ArrayList<PlaylistTrack> get() = items
        private val inflater: LayoutInflater

        init {
            // Both the list and the context must be non-null; the inflater is taken from the
            // context once here.
            items.addAll(list!!)
            this.inflater =
                context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PagerItemHolder {
            return PagerItemHolder(inflater.inflate(R.layout.pager_item, viewGroup, false))
        }

        override fun onBindViewHolder(viewHolder: PagerItemHolder, i: Int) {
            // Tagging the holder with its position lets onPageScrolled find the page with
            // findViewWithTag(currentIndex).
            viewHolder.videoHolder.tag = i

            val view: View

            // Real covers are bound only while the service reports a current index of 0 or more;
            // otherwise each page shows the art1 drawable.
            if ((PlayerBridge.service?.currentIndex ?: -1) >= 0) {
                val params = viewHolder.videoHolder.layoutParams
                val song = items.get(i)
                val artworkPath = song.getArtUrl(true).let { path ->
                    // Prefer the larger artwork variant when available.
                    if (path.isNotBlank() && path.contains("1.200.jpg"))
                        path.replace("1.200.jpg", "1.400.jpg") else path
                }
                val isVideo = TrackFilter.isYoutubeId(song.path)

                if (isVideo) {
                    // Video pages get the cover-ratio height of the flipper's measured width, for
                    // example 0.5625 × 1080 = 607 px, and audio pages fill their parent; the cover
                    // image receives this height.
                    params.height = (coverRatio * viewFlipper!!.measuredWidth).toInt()
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                view = viewHolder.coverArtView
                // The cover image stays invisible for video pages and for songs with no path, but
                // keeps its space in the layout.
                if (isVideo || FileUtils.isEmpty(song.path)) {
                    viewHolder.coverArtView.visibility = View.INVISIBLE
                } else {
                    viewHolder.coverArtView.visibility = View.VISIBLE
                }

                view.layoutParams = params

                val glideSource: Any = if (artworkPath.startsWith("content://"))
                    ArtworkLoader.loadArtwork(requireContext(), song.path, artworkPath)
                else artworkPath
                Glide.with(context!!)
                    .load(glideSource)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.art1)
                    .into(viewHolder.coverArtView)
            } else {
                Glide.with(context!!)
                    .load(R.drawable.art1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.art1)
                    .into(viewHolder.coverArtView)

            }
        }
    }

    /**
     * Null while the fragment is detached; several methods check it, and isFinishing and
     * isDestroyed, before touching activity state.
     */
    val mainActivity: MainActivity?
        get() = activity as MainActivity?

    val coverRatio: Float
        get() = if (Options.splitScreen)
            /**
             * Split-screen mode uses the taller ratio; the ratio is read fresh on each access, so
             * callers always get the current option.
             */
            landscapeCoverRatio
        else
            portraitCoverRatio

    /**
     * Skips to the next track and then vibrates for 100 ms if the fragment still has an activity;
     * nothing happens when the service or its scope is missing.
     */
    fun playNextAndVibrate() {
        PlayerBridge.service?.coroutineScope?.let {
            viewLifecycleOwner.lifecycleScope.launch(it) {
                PlayerBridge.next(false, false)
                if (activity != null) {
                    (activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                }
            }
        }
    }

    /**
     * Show/hide player controls depending on current state
     * @param visible Whether to make controls visible
     */
    fun updateControlsVisibility(visible: Boolean) {
        // Each listed view must have been found, because the cast to View does not accept null.
        for (idAndFlag in controlPairs ?: arrayOf()) {
            val show = idAndFlag[1] as Boolean
            val view = idAndFlag[0] as View
            view.visibility = if (if (visible) show else !show) View.VISIBLE else View.INVISIBLE
        }
        // The more button is set here after the loop, so its own flag in controlPairs is
        // overridden: it shows only when visible is false.
        moreButton!!.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        // With controls hidden, the track key picks the overlay: a YouTube id shows fullscreen,
        // lock and the YouTube badge, a hearthis path shows fullscreen, lock and the hearthis
        // badge, an empty key shows only fullscreen, and every other case hides all four.
        if (!visible && TrackFilter.isYoutubeId(PlayerBridge.service?.currentTrack?.key)) {
            fullscreenButton!!.visibility = View.VISIBLE
            lockButton!!.visibility = View.VISIBLE
            developedWithYoutubeView!!.visibility = View.VISIBLE
            hearThisView!!.visibility = View.GONE
        } else if (!visible && TrackFilter.isHearthisPath(PlayerBridge.service?.currentTrack?.key)) {
            fullscreenButton!!.visibility = View.VISIBLE
            lockButton!!.visibility = View.VISIBLE
            developedWithYoutubeView!!.visibility = View.GONE
            hearThisView!!.visibility = View.VISIBLE
        } else if (!visible && FileUtils.isEmpty(PlayerBridge.service?.currentTrack?.key)) {
            fullscreenButton!!.visibility = View.VISIBLE
            lockButton!!.visibility = View.GONE
            developedWithYoutubeView!!.visibility = View.GONE
            hearThisView!!.visibility = View.GONE
        } else {
            fullscreenButton!!.visibility = View.GONE
            lockButton!!.visibility = View.GONE
            developedWithYoutubeView!!.visibility = View.GONE
            hearThisView!!.visibility = View.GONE
        }
    }

    /**
     * Called from onDestroyView after super, so the cache never holds entries across view
     * recreation.
     */
    private fun purgeCache() {
        viewCache.clear()
    }

    /**
     * Read duration of currently playing track and
     * set its duration on the seek bar
     */
    internal fun updateDuration() {
        if (activity == null) return
        val currentTrackPath = PlayerBridge.currentTrackPath
        // getDuration() is divided by 1000, so the value is in seconds; both branches use the
        // player's duration.
        val durationSeconds = if (TrackFilter.isYoutubeId(currentTrackPath)
            && !FileUtils.isEmpty(PlayerBridge.currentTrackPath)
        ) {
            PlayerBridge.getDuration() / 1000
        } else {
            // Store the player's duration for the current track.
            val fromDb = PlayerBridge.getDuration() / 1000
            // The duration is written back to the track row only when it is positive and the
            // player reports a track id; the row id comes from the service's current track.
            if (fromDb <= 0 || PlayerBridge.getCurrentTrackId() == -1L) {
                fromDb
            } else {
                viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.mainContext) {
                    AppDatabaseAccess.database.trackDao()
                        .updateTimestamp(
                            fromDb,
                            PlayerBridge.service?.currentTrack?.id ?: -1L
                        )
                }
                fromDb
            }
        }
        // Four seek units per second make each unit 250 ms; a 180 s track gives a maximum of 720,
        // which matches the ×250 and ÷250 conversions in the seek code.
        seekBar?.max = (4 * durationSeconds).toInt()
        this.durationSeconds = durationSeconds
        durationLabel = ElapsedTime.FORMATTER.formatSeconds(durationSeconds)
        // Resetting both to -1 makes the next updateSeekProgress call rewrite the position label
        // even if the second has not changed.
        lastPositionSeconds = -1L
        lastDurationSeconds = -1L
        // Only replace the text when there is a real duration.
        if (durationSeconds > 0L) durationText!!.text = durationLabel
    }

    /**
     * The indicator shows only for stream paths, track-like items or played tracks; a progress of
     * exactly 100 counts as finished.
     */
    internal fun updateDownloadIndicator(downloadProgress: Float) {
        val service = PlayerBridge.service ?: return
        val trackSnapshot = service.currentTrack
        // A snapshot is taken once, so all the checks below see the same track even if the service
        // moves on.
        if (trackSnapshot != null && (TrackFilter.isStreamPath(trackSnapshot.key) || trackSnapshot.isTrackLike || trackSnapshot.isPlayed)) {
            val isPlayed = trackSnapshot.isPlayed
            // A played track that is not yet at 100 swaps the button for the ring showing the
            // given progress.
            if (isPlayed && downloadProgress != 100f) {
                downloadButton!!.visibility = View.GONE
                downloadProgressBar!!.visibility = View.VISIBLE
                downloadProgressBar!!.setProgress(downloadProgress)
            } else
                if (!trackSnapshot.isTrackLike && downloadProgress != 100f) {
                    // Play states 1 to 3 show the download icon; any other state shows it only
                    // when kind is 50 or more, and otherwise hides both views.
                    when (trackSnapshot.playState) {
                        1, 2, 3 -> {
                            downloadButton!!.setImageResource(R.drawable.baseline_get_app_white_24)
                            downloadButton!!.visibility = View.VISIBLE
                            downloadProgressBar!!.visibility = View.GONE
                        }

                        else -> {
                            if (trackSnapshot.kind >= 50) {
                                downloadButton!!.setImageResource(R.drawable.baseline_get_app_white_24)
                                downloadButton!!.visibility = View.VISIBLE
                                downloadProgressBar!!.visibility = View.GONE
                            } else {
                                downloadButton!!.visibility = View.GONE
                                downloadProgressBar!!.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Track-like items and any track at 100 get the done icon.
                    downloadButton!!.setImageResource(R.drawable.baseline_done_white_24dp)
                    downloadButton!!.visibility = View.VISIBLE
                    downloadProgressBar!!.visibility = View.GONE
                }
        } else {
            // Tracks outside those groups hide the SoundCloud icon too, overriding
            // updateSoundCloudIcon.
            downloadButton!!.visibility = View.GONE
            downloadProgressBar!!.visibility = View.GONE
            soundCloudIcon!!.visibility = View.GONE
        }
    }

    internal fun updateFavoriteButton() {
        val currentTrackId = PlayerBridge.service?.currentTrack?.id ?: -1L
        // Tracks without an id (shown as -1) keep whatever icon the button already shows.
        if (currentTrackId > -1) {
            // The favourite lookup runs in a coroutine tied to the view lifecycle, and the id is
            // read again here, so the query uses the track current at that moment.
            viewLifecycleOwner.lifecycleScope.launch(AppDispatchers.mainContext) {
                val isFav =
                    AppDatabaseAccess.isFavoriteTrack(PlayerBridge.service?.currentTrack?.id ?: -1L)
                // The icon is set on the main dispatcher; if the view is destroyed first,
                // lifecycleScope cancels the coroutine before it gets here.
                withContext(Dispatchers.Main) {
                    favoriteButton!!.setImageResource(
                        if (isFav) R.drawable.ic_favorite_white_24dp
                        else R.drawable.ic_favorite_border_white_24dp
                    )
                }
            }
        }
    }

    /**
     * The bar and the floating button always get the same icon, chosen from the service's current
     * playing state.
     */
    internal fun updatePlayPauseIcon() {
        val isPlaying = PlayerBridge.service?.isPlayingNow() == true
        val resId = if (isPlaying) R.drawable.ic_pause_white_36dp else R.drawable.ic_play_arrow_white_36dp
        if (activity != null) {
            playPauseBar!!.setImageResource(resId)
            playPauseFloatingButton!!.setImageResource(resId)
        }
        if (PlayerBridge.service?.isPlayingNow() == true) {
            // Playing stops the blink; when paused, the animation starts only if it has not
            // started yet or has ended, so repeated calls do not restart it.
            positionText!!.clearAnimation()
        } else if (!fadeInAnimation!!.hasStarted() || fadeInAnimation!!.hasEnded()) {
            positionText!!.startAnimation(fadeInAnimation)
        }
    }

    fun updateRepeatButton() {
        val repeatStatus = Options.repeat
        // Mode 0 shows the plain icon with no background, mode 2 shows the repeat-one icon
        // highlighted, and any other value shows the plain icon highlighted.
        if (repeatStatus == 0) {
            repeatButton!!.setImageResource(R.drawable.ic_repeat_white_24dp)
            repeatButton!!.background = null
        } else if (repeatStatus == 2) {
            repeatButton!!.setImageResource(R.drawable.ic_repeat_one_white_24dp)
            repeatButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
        } else {
            repeatButton!!.setImageResource(R.drawable.ic_repeat_white_24dp)
            repeatButton!!.setBackgroundResource(R.drawable.gray_backgroung_cirlce_button)
        }
    }

    /**
     * Update seek bar progress and position text
     * @param position Time position in milliseconds
     */
    fun updateSeekProgress(position: Long) {
        // position is in milliseconds and progress counts 250 ms units, so 61500 ms gives progress
        // 246; progress is set only when it differs, so a value that came from the user's own drag
        // is not set again.
        val seekBarRef = seekBar
        if (seekBarRef != null) {
            val max = position / 250
            if (seekBarRef.progress.toLong() != max) {
                seekBar!!.progress = max.toInt()
            }
        }
        val seconds = position / 1000
        // The label work runs only when the whole second or the known duration changes; for
        // example 61500 ms and 61900 ms both give second 61, so the second call does nothing.
        if (seconds != lastPositionSeconds || lastDurationSeconds != durationSeconds) {
            if (lastDurationSeconds != durationSeconds) {
                lastDurationSeconds = durationSeconds
            }
            lastPositionSeconds = seconds
            // The formatter turns the millisecond position into the text shown by positionText.
            val newLabel = timeFormatter.update(position).toString() + ""

            if (positionText != null && newLabel != positionText!!.text.toString()) {
                // When a duration is known, positions past it are not shown; with no duration, any
                // position is shown.
                if (durationSeconds <= 0 || durationSeconds > 0 && lastPositionSeconds <= durationSeconds) {
                    positionText!!.text = newLabel
                }
            }
        }
    }

    /**
     * Set/update checked item in each of playlists
     */
    internal fun updateListPlaybackIndexes() {
        // Asks the queue adapter to refresh its playback item, if the queue fragment and adapter
        // exist.
        queueListFragment?.queueAdapter?.updatePlaybackItem()
    }

    /**
     * A list adapter that shows one string per row; getItem returns the position instead of the
     * string.
     */
    inner class CheckableStringAdapter(private val items: Array<String>) : BaseAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: CheckedTextHolder?
            var view = convertView
            // Rows are reused: a new row is inflated only when no recycled view is given, and its
            // holder is kept in the view tag so later calls skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.listadapterview, null)
                holder = CheckedTextHolder()
                holder.textView = view.findViewById(R.id.CheckedTextView01) as TextView?
                view.tag = holder
            } else {
                holder = view.tag as CheckedTextHolder?
            }
            holder?.textView?.text = items[position]
            return view!!
        }
    }

    companion object {
        /**
         * Callers can use this as the default position.
         */
        const val DEFAULT_INDEX = 0

        /** Refreshes the play state views of a fragment that still has its view; else nothing. */
        @JvmStatic
        suspend fun refreshIfAttached(fragment: PlayerFragment) {
            // The updates touch views, so they run on the main dispatcher and only while the
            // fragment is added and still has its view.
            withContext(Dispatchers.Main) {
                if (fragment.isAdded && fragment.view != null) {
                    fragment.updateDuration()
                    fragment.updatePlayPauseIcon()
                    fragment.updateFavoriteButton()
                }
            }
        }
    }
}
