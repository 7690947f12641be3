/*
 * Runs music playback as a service that is both bound and started, and that keeps the queue, the
 * current track and two playback engines. Queue steps run one at a time on a single-thread
 * dispatcher. refreshQueue and initBookmark load the tracks of a playlist into playlist, while
 * next, previous and setTrackByPosition pick an index and pass the track to onTrackChanged.
 * onTrackChanged chooses the engine and calls preparePlayerForPlaying. Every step that changes
 * what plays also updates playerState, the notification, the bookmark timer and the scrobbler, and
 * then broadcasts the current track. Audio effects are tied to the engine's audio session and
 * built on the main thread, and onDestroy releases focus, receivers, timers, effects and both
 * engines.
 */
package com.cydaria.playback

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.constants.AdSettings
import app.constants.TrackFilter
import app.database.AppDatabaseAccess
import app.model.TrackItem
import app.model2.Playlist
import app.playback.AudioFocusListener
import app.playback.CompletionListener
import app.playback.ErrorListener
import app.playback.PlayerEngine
import app.playback.PreparedListener
import app.playback.ServiceTimerTask
import app.playback.YoutubePlayer
import app.shuffle.ShuffleOrder
import app.playback.durationFixCoroutine
import app.playback.onComplete
import app.playback.playerSetup
import app.playback.resetCurrentTrack
import app.playback.setupNotificationArt
import app.playback.updateMediaSessionState
import app.playback.updateSessionMetadata
import app.tagger.EqualizerSettings
import app.webplayer.FloatingPlayer
import com.cydaria.BaseApplication
import com.cydaria.components.options.Options
import com.cydaria.hotkeys.HeadsetPlugReceiver
import com.google.android.exoplayer2.AtExoPlayer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scrobbling.PlaybackController
import scrobbling.sendRequest
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * The playback service. Bound by the UI through PlayerBridge.connection and started in the
 * foreground with the action "com.atpc.foreground". It holds the queue (the tracks of
 * currentPlaylist), the current track and its player: AtExoPlayer for files and streams,
 * YoutubePlayer for YouTube ids, which plays in the floating web player (activeController).
 * State changes go out as the broadcasts com.atp.metachanged / playstatechanged /
 * playlistchanged ".not.sticky".
 */
class PlayerService : LifecycleService() {

    /**
     * Handed out by onBind, so a client in the same process reaches the service object and calls
     * its methods directly rather than through IPC.
     */
    inner class LocalBinder : Binder() {
        val playerService: PlayerService
            get() = this@PlayerService
    }

    /** The way the queue was last moved; previous() and next() set it, shuffle reads it. */
    enum class Direction { NEXT, PREVIOUS }

    /**
     * One binder serves every client, and each client gets the same service instance from it.
     */
    private val binder = LocalBinder()

    /**
     * Player work runs one step at a time on this thread: the steps read and write the queue and
     * the database, and the players hop to the main thread themselves.
     */
    @JvmField
    val dispatcher: CoroutineDispatcher =
        Executors.newSingleThreadExecutor { Thread(it, "PlayerService") }.asCoroutineDispatcher()

    /**
     * The same single-thread dispatcher under a second name; work launched with it on
     * lifecycleScope is cancelled when the service is destroyed.
     */
    @JvmField
    val coroutineScope: CoroutineContext = dispatcher

    /** Bookmarks and other database writes that need not wait in the player's line. */
    @JvmField
    val workContext: CoroutineContext = Dispatchers.IO

    /**
     * Points at exoPlayer or youtubePlayer, whichever onTrackChanged chose for the current track;
     * it is volatile because the main thread reads it in isPlayingNow and in the refresh loop.
     */
    @JvmField
    @Volatile
    var player: PlayerEngine? = null

    @JvmField
    var exoPlayer: AtExoPlayer? = null

    @JvmField
    var youtubePlayer: YoutubePlayer? = null

    /** The media library scan (menu "scan"), run for the service's context. */
    @JvmField
    var audioEffects: EqualizerSettings? = null

    /**
     * Replaced by onTrackChanged; stop(false) also clears it, and most controls do nothing or fall
     * back to play() while it is null.
     */
    @JvmField
    @Volatile
    var currentTrack: TrackItem? = null

    /**
     * Recomputed by loadTracks from currentTrackId, so it is -1 whenever the current track is not
     * in playlist.
     */
    @JvmField
    @Volatile
    var currentIndex: Int = -1

    /**
     * Holds -1 when no track is current, and loadTracks matches queue entries by this id.
     */
    @JvmField
    @Volatile
    var currentTrackId: Long = -1L

    /** The playlist being played (the queue); its tracks are in [playlist]. */
    @JvmField
    @Volatile
    var currentPlaylist: Playlist? = null

    /**
     * Cleared and refilled by loadTracks and emptied by stop(false); currentIndex and shuffleOrder
     * both index into it.
     */
    @JvmField
    val playlist: MutableList<TrackItem> = ArrayList()

    /** True when the queue holds at least one YouTube id. */
    @JvmField
    var hasQueueItems: Boolean = false

    @JvmField
    var currentQueueEntry: TrackItem? = null

    /**
     * Turns true only after InitTask and playerSetup in onCreate have both returned.
     */
    @JvmField
    @Volatile
    var isInitialized: Boolean = false

    /** Set when a transient focus loss paused a playing track, so the regain resumes it. */
    @JvmField
    var isPrepared: Boolean = false

    @JvmField
    var audioFocusHeld: Boolean = false

    /** Set while the volume is lowered for another app's transient sound. */
    @JvmField
    var isDucked: Boolean = false

    /**
     * onCreate stores the same object in mediaButtonHelper; if its construction throws, both stay
     * null, and the notification refresh and onDestroy's unregister are then skipped.
     */
    @JvmField
    var notificationManager: PlayerNotificationManager? = null

    /** Takes the media-session playback state (2 paused, 3 playing). */
    @JvmField
    var mediaButtonHelper: PlayerNotificationManager? = null

    /**
     * Set by initScrobbler; a null value means startScrobbler sends nothing.
     */
    private var playbackSession: PlaybackController? = null

    /**
     * A main-thread handler that runs the notification refresh loop, the auto-rewind delay, toasts
     * and the power-saver banner; clearHandlerMessages and onDestroy drop everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so that onDestroy can unregister the same observer instance that onCreate registered.
     */
    private var mediaObserver: EqualizerSettings.EqualizerPreset? = null
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    private val headsetReceiver = HeadsetPlugReceiver()
    private var refreshTask: Runnable? = null
    private var bookmarkTimer: Timer? = null
    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null
    /**
     * A single listener instance is used because, before API 26, abandonAudioFocus identifies the
     * request by the same listener object that requested it.
     */
    private val focusListener = AudioFocusListener(this)
    /**
     * Kept between calls to next so that shuffle can walk one order; next builds a new one when
     * this order no longer fits the queue or the current index.
     */
    private var shuffleOrder: ShuffleOrder? = null

    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    private var reverb: PresetReverb? = null
    /**
     * The audio session that the bass boost, virtualizer and reverb were built for, where 0 means
     * none; initAudioEffects sets it and releaseEffects resets it.
     */
    private var effectsSessionId = 0

    /** No player or no track to play. */
    val isIdle: Boolean
        get() = player == null || currentTrack == null

    companion object {
        const val TAG = "FMPLAYER"
        const val ACTION_FOREGROUND = "com.atpc.foreground"
        const val META_CHANGED = "com.atp.metachanged.not.sticky"
        const val PLAYSTATE_CHANGED = "com.atp.playstatechanged.not.sticky"
        const val PLAYLIST_CHANGED = "com.atp.playlistchanged.not.sticky"
        const val NOTIFICATION_ID = 3000

        /** The floating web player that shows and plays YouTube tracks. */
        @JvmField
        @Volatile
        var activeController: FloatingPlayer? = null

        /**
         * 0 stopped, 3 track completed, 4 player failed, 5 playing, 6 paused. A failed read of the
         * player sets 4 so that no bookmark is saved from it.
         */
        @JvmField
        @Volatile
        var playerState: Int = 0

        /**
         * Kept in the companion object and made non-reference-counted in onCreate, so a single
         * release ends any number of acquires, and each timed acquire lets the lock lapse on its
         * own.
         */
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null

        @JvmField
        @Volatile
        var direction: Direction = Direction.NEXT

        @JvmField
        var sleepTimer: Timer? = null

        @JvmField
        var sleepTimerTask: TimerTask? = null

        /** When the sleep timer was set (ms since the epoch), 0 when it is off. */
        @JvmField
        var sleepTimerStart: Long = 0L

        /** The sleep timer's length in ms, -1 when it is off. */
        @JvmField
        var sleepTimerDuration: Long = -1L

        /** The window type for views shown over other apps. */
        @JvmField
        val windowType: Int =
            if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE

        /** Flat band levels (or the default centre frequencies) for [bands] bands: "0,0,0,0,0". */
        @JvmStatic
        fun defaultBandsFor(bands: Int): String = List(bands) { "0" }.joinToString(",")

        suspend fun notifyPlayStateChanged(service: PlayerService) = service.resetTrack()

        /**
         * Restores the last bookmarked playlist, track and position through initBookmark, without
         * starting playback.
         */
        suspend fun prepareNextTrack(service: PlayerService) = service.initBookmark()
    }

    override fun onCreate() {
        super.onCreate()
        // The partial wake lock keeps the CPU running with the screen off; it is only ever
        // acquired for timed spans, by acquireWakeLock and turnOnLockFlagLockScreen10Seconds.
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FreeMusic:PlayerService").apply {
            setReferenceCounted(false)
        }
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioEffects = EqualizerSettings().also {
            // The library follows the MediaStore: a sync now, and one after each burst of changes.
            mediaObserver = EqualizerSettings.EqualizerPreset(it, handler)
            // Passing true also reports changes under descendant URIs of the audio collection.
            contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver!!)
            it.fullSync(this)
        }
        // Once the engine plays, the notification is built again with its pause button.
        val prepared = PreparedListener(this)
        exoPlayer = AtExoPlayer(this, CompletionListener(this), ErrorListener(this)) {
            prepared.onPrepared(it)
            refreshNotification(true)
        }
        // Both engines get listeners of the same kinds, so completion, errors and preparation
        // follow one path whichever engine is playing.
        youtubePlayer = YoutubePlayer(this).also {
            it.setListeners(CompletionListener(this), ErrorListener(this), PreparedListener(this))
        }
        // ExoPlayer remains the engine until onTrackChanged makes a track with a YouTube id
        // current.
        player = exoPlayer
        // Headset plug and unplug reach only receivers registered at run time.
        registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG).apply {
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        })
        // A failure here is only logged; the service keeps running without a notification manager.
        try {
            notificationManager = PlayerNotificationManager(this)
            mediaButtonHelper = notificationManager
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        }
        // Runs on the player thread; isInitialized changes only once both setup calls have
        // returned.
        lifecycleScope.launch(coroutineScope) {
            InitTask().run()
            playerSetup(this@PlayerService, true)
            isInitialized = true
        }
    }

    /**
     * super.onBind lets LifecycleService move its lifecycle forward; every client then receives
     * the same binder.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            if (ACTION_FOREGROUND == intent.action) {
                // Moves the service to the foreground with the player notification under
                // NOTIFICATION_ID.
                startForeground(NOTIFICATION_ID, PlayerNotificationManager.createNotification(this))
            } else {
                // Every other intent goes to ExternalCommandTask on the player thread, in the
                // order the intents arrive.
                lifecycleScope.launch(coroutineScope) { ExternalCommandTask(intent, this@PlayerService).run() }
            }
        }
        // After the system kills the service it is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        mediaObserver?.let { contentResolver.unregisterContentObserver(it) }
        unregisterReceiver(headsetReceiver)
        resetTimers()
        cancelBookmarkTimer()
        handler.removeCallbacksAndMessages(null)
        abandonAudioFocus()
        releaseEffects()
        // Clearing the shared controller makes ensureController build a new overlay for a later
        // service instance.
        activeController?.release()
        activeController = null
        notificationManager?.let {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered; that case is logged and shutdown continues.
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
        if (wakeLock?.isHeld == true) wakeLock?.release()
        // Both engines are released on the player thread; a plain CoroutineScope is used because
        // lifecycleScope is cancelled once the service is destroyed.
        val engines = listOfNotNull<PlayerEngine>(exoPlayer, youtubePlayer)
        CoroutineScope(dispatcher).launch {
            for (engine in engines) {
                try {
                    engine.release()
                } catch (e: Exception) {
                    Log.e(TAG, "Handled Exception ", e)
                }
            }
        }
        super.onDestroy()
    }

    // ---- state ----

    fun setState(state: Int) {
        playerState = state
    }

    /** True while the player reports playing; read on the main thread. */
    fun isPlayingNow(): Boolean {
        // Any exception from the engine counts as not playing; unlike isPlayerActive, this leaves
        // playerState alone and ignores currentTrack.
        val p = player ?: return false
        return try {
            p.isPlayingMainThread
        } catch (e: Exception) {
            false
        }
    }

    fun isPlaying(): Boolean = isPlayingNow()

    suspend fun isPlayerActive(): Boolean {
        val p = player ?: return false
        // With no current track the engine is not asked at all, so playPause then takes the play()
        // path.
        if (currentTrack == null) return false
        return try {
            p.isPlaying()
        } catch (e: Exception) {
            // An engine error marks the player as failed (4) and reads as not playing.
            playerState = 4
            false
        }
    }

    /** The current position in ms, 0 when idle or when the player cannot tell. */
    suspend fun currentTrackProgress(): Long {
        if (isIdle) return 0L
        return try {
            player!!.currentPosition()
        } catch (e: Exception) {
            playerState = 4
            0L
        }
    }

    /** The current track's length in ms: the stored one, else the player's. */
    suspend fun duration(): Long = durationFixCoroutine(this)

    fun getPlaybackSession(): PlaybackController? = playbackSession

    // ---- queue ----

    /** Loads the queue playlist and its tracks; the current index follows the current track. */
    suspend fun refreshQueue() {
        // When there is no queue playlist nothing changes and no broadcast is sent.
        val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist() ?: return
        currentPlaylist = queue
        loadTracks()
        notifyChange(PLAYLIST_CHANGED)
    }

    private suspend fun loadTracks() {
        val list = currentPlaylist?.let {
            // The playlist builds its own SQL, which runs as a raw query for its tracks; with no
            // current playlist the queue ends up empty.
            AppDatabaseAccess.database.trackDao().getFolderItems(SimpleSQLiteQuery(it.buildQuery().toString()))
        }
        playlist.clear()
        if (list != null) playlist.addAll(list)
        hasQueueItems = playlist.any { it.isShortId() }
        val id = currentTrackId
        // The index follows the track id rather than the old position: if current id 42 is now the
        // third entry, the index becomes 2, and it becomes -1 if that track is gone.
        currentIndex = playlist.indexOfFirst { it.id == id }
    }

    /**
     * Makes the track at [position] of the queue current. [autoPlay] starts it; [saveBookmark]
     * first stores how far the track that is left was played.
     */
    suspend fun setTrackByPosition(position: Int, autoPlay: Boolean, saveBookmark: Boolean) {
        // Out-of-range positions are ignored without any broadcast, and that includes every
        // position on an empty queue.
        if (position < 0 || position >= playlist.size) return
        // The save is awaited before currentTrack changes, so it records the outgoing track's
        // position.
        if (saveBookmark && currentTrack != null) saveHistoryBookmark(currentTrackProgress())
        currentIndex = position
        onTrackChanged(playlist[position], autoPlay)
    }

    /** Resumes the last played playlist at the last played track and position, without playing. */
    suspend fun initBookmark() {
        val bookmarkDao = AppDatabaseAccess.database.bookmarkDao()
        val playlistId = bookmarkDao.findLastHistoryPlaylistId()
        val queue = AppDatabaseAccess.database.playlistDao().getQueuePlaylist()
        // The last playlist in the history wins over the queue; the queue is used only when there
        // is no such playlist or it has no Bookmark of the expected type.
        if (playlistId != null) {
            val bookmark = bookmarkDao.findLatestBookmarkForPlaylist(playlistId) as? app.model2.Bookmark
            if (bookmark != null) {
                setPlaylistAndTrackAndPosition(bookmark)
                return
            }
        }
        if (queue != null) {
            currentPlaylist = queue
            loadTracks()
            // Without a bookmark, the queue's first track is made current but stays paused, and no
            // old bookmark is saved.
            if (playlist.isNotEmpty()) setTrackByPosition(0, false, false)
        }
    }

    /** Makes the bookmark's playlist current and its track the current one at its position. */
    suspend fun setPlaylistAndTrackAndPosition(bookmark: app.model2.Bookmark) {
        val found = AppDatabaseAccess.database.playlistDao().getPlaylistById(bookmark.playlistId)
        // If the playlist no longer exists, this becomes null and loadTracks leaves the queue
        // empty, so no track is made current.
        currentPlaylist = found
        loadTracks()
        val index = playlist.indexOfFirst { it.id == bookmark.mediaId }
        // A bookmarked track that is no longer in the playlist falls back to the first track at
        // its beginning.
        if (index < 0) {
            if (playlist.isNotEmpty()) setTrackByPosition(0, false, false)
            return
        }
        currentIndex = index
        onTrackChanged(playlist[index], false)
        // Position 0 needs no seek; the seek runs only after preparePlayerForPlaying has handed
        // the source to the engine.
        if (bookmark.position > 0) seekTo2(bookmark.position)
    }

    /**
     * Makes [track] current and prepares its player; [autoPlay] starts it. A YouTube id plays in
     * the floating web player, anything else in ExoPlayer.
     */
    suspend fun onTrackChanged(track: TrackItem?, autoPlay: Boolean) {
        // The engine is read before player is reassigned, so the engine being left can still be
        // paused.
        val previous = player
        currentTrack = track
        currentTrackId = track?.id ?: -1L
        isPrepared = false
        // The bookmark timer stops here, and preparePlayerForPlaying starts it again only when the
        // new ExoPlayer track plays at once.
        cancelBookmarkTimer()
        // A null track clears the id, sets the stopped state and broadcasts the metadata, but
        // leaves player and currentIndex as they were.
        if (track == null) {
            setState(0)
            notifyChange(META_CHANGED)
            return
        }
        val key = track.key
        // The choice rests on the key alone: TrackFilter.isYoutubeId picks youtubePlayer, and any
        // other key goes to exoPlayer.
        val next: PlayerEngine? = if (TrackFilter.isYoutubeId(key)) youtubePlayer else exoPlayer
        // Only a switch of engine pauses the old one; when the engine stays the same,
        // preparePlayerForPlaying replaces its source.
        if (previous != null && previous !== next) {
            try {
                previous.pause()
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
        player = next
        // META_CHANGED is sent before the source is prepared, so receivers see the new track even
        // when preparing fails.
        notifyChange(META_CHANGED)
        preparePlayerForPlaying(key, autoPlay)
    }

    /** Hands the track's source to the player; with [autoPlay] playback starts. */
    suspend fun preparePlayerForPlaying(mediaId: String?, autoPlay: Boolean) {
        // With no engine or no key, the method returns before the notification and the broadcast.
        val p = player ?: return
        val key = mediaId ?: return
        try {
            if (p is YoutubePlayer) {
                // Focus is requested only for playback that should start now; a track that is only
                // made current does not take focus.
                if (autoPlay) requestAudioFocus()
                // The overlay window and its web view are created and shown on the main thread,
                // and setDataSource then continues on the caller's dispatcher.
                withContext(Dispatchers.Main) {
                    ensureController()
                    ShowYoutubePlayerTask().run()
                }
                p.setDataSource(key, 0L, autoPlay)
            } else {
                val uri = sourceUri(key)
                // A key with no scheme, a file: URI or a content: URI is read locally; any other
                // scheme is streamed over HTTP, with the HLS flag set when the path ends in .m3u8.
                if (uri.scheme == null || uri.scheme == "file" || uri.scheme == "content") {
                    p.setDataSource(this, uri)
                } else {
                    p.setHttpDataSource(this, uri, uri.path?.endsWith(".m3u8") == true)
                }
                // The speed is applied for each new source, so a new track keeps the speed chosen
                // in Options.
                p.setSpeed(Options.playbackSpeed)
                p.prepareAsync()
                // With autoPlay, the engine starts, state 5 is set, the scrobbler is told
                // "started", bookmarks are saved every 10 s, and the effects attach to the
                // engine's session.
                if (autoPlay) {
                    requestAudioFocus()
                    p.start()
                    setState(5)
                    startScrobbler(0)
                    startBookmarkTimer()
                    initEqualizer()
                    initAudioEffects()
                } else {
                    // The engine keeps its last play state across sources: a track that is only
                    // made current stays paused.
                    p.pause()
                    setState(6)
                }
            }
        } catch (e: Exception) {
            // Any failure from building the source onward sets the failed state (4) and names the
            // track, or its key when it has no title; the notification and the PLAYSTATE_CHANGED
            // broadcast still follow.
            Log.e(TAG, "Handled Exception ", e)
            setState(4)
            showToast("Can't play track: " + (currentTrack?.displayTitle ?: key))
        }
        refreshNotification(autoPlay)
        notifyChange(PLAYSTATE_CHANGED)
    }

    /** The playable address of a track key: a file path, a content URI or a (prefixed) URL. */
    private fun sourceUri(key: String): Uri {
        var k = key
        // JAT_ is checked before POD_, so JAT_POD_x loses both prefixes while POD_JAT_x keeps
        // JAT_.
        for (prefix in arrayOf("JAT_", "POD_")) if (k.startsWith(prefix)) k = k.substring(prefix.length)
        // A radio station's key (radio://<station id>) plays the station's stream.
        if (k.startsWith("radio://")) k = String.format(AdSettings.stationStreamUrlFormat, k.substring("radio://".length))
        // A Jamendo track's key (jamendo_path://<track id>) plays the track's audio address.
        if (k.startsWith("jamendo_path://")) k = AdSettings.BuildConfig.downloadUrlFormat.format(k.substring("jamendo_path://".length))
        val scheme = k.indexOf("://")
        // Prefixed stream keys such as hearthis_path://https://... carry the URL after the prefix.
        if (scheme >= 0 && k.indexOf("://", scheme + 3) >= 0) k = k.substring(scheme + 3)
        // A leading slash marks a file path; anything else, including a string with no scheme, is
        // parsed as a URI.
        return if (k.startsWith("/")) Uri.fromFile(File(k)) else Uri.parse(k)
    }

    /**
     * Creates the floating web player on first use: its overlay window parameters, its web view,
     * and its layout at the saved position and size.
     */
    private fun ensureController() {
        // The controller lives in the companion object, so it is made at most once until onDestroy
        // clears it.
        if (activeController != null) return
        val controller = FloatingPlayer(this)
        controller.windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // FLAG_NOT_FOCUSABLE leaves key input to the window below, TRANSLUCENT allows transparent
        // pixels, and windowType picks the overlay type that the SDK level permits.
        controller.windowParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        controller.createWebView(this)
        activeController = controller
        controller.registerReceivers()
        controller.applyLayoutParams(true)
    }

    // ---- controls ----

    suspend fun play() {
        val p = player ?: return
        // With no current track, play() does not start the engine itself: it loads the queue when
        // that is empty, then makes the saved index (or 0) current with autoPlay.
        if (currentTrack == null) {
            if (playlist.isEmpty()) refreshQueue()
            if (playlist.isNotEmpty()) setTrackByPosition(if (currentIndex >= 0) currentIndex else 0, true, false)
            return
        }
        requestAudioFocus()
        try {
            p.start()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Handled Exception ", e)
            return
        }
        setState(5)
        // Clearing the handler drops a pending auto-rewind from an earlier pause and the old
        // refresh loop; scheduleRefresh then starts a new loop.
        clearHandlerMessages()
        startScrobbler(0)
        startBookmarkTimer()
        refreshNotification(true)
        scheduleRefresh()
        notifyChange(PLAYSTATE_CHANGED)
    }

    suspend fun pause() {
        val p = player ?: return
        try {
            p.pause()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Handled Exception ", e)
        }
        setState(6)
        cancelBookmarkTimer()
        startScrobbler(1)
        // The bookmark is saved after the engine has paused, so it holds the position where
        // playback stopped.
        if (currentTrack != null) saveHistoryBookmark(currentTrackProgress())
        refreshNotification(false)
        scheduleAutoRewind()
        notifyChange(PLAYSTATE_CHANGED)
    }

    suspend fun playPause() {
        // Anything other than an engine that reports playing on a current track, including an
        // engine error, is handled as a request to play.
        if (isPlayerActive()) pause() else play()
    }

    /** Starts the current track; with [fromStart] from its beginning. */
    suspend fun startPlayback(fromStart: Boolean) {
        if (fromStart && currentTrack != null) seekTo2(0L)
        play()
    }

    /** Stops the player; without [keepPlaylist] the queue is emptied as well. */
    suspend fun stop(keepPlaylist: Boolean) {
        // Passing true keeps the current track, so a later play() resumes it; after stop(false),
        // play() finds playlist empty, reloads the queue, and starts at 0 because the id is now
        // -1.
        val p = player
        if (p != null) {
            try {
                p.stop()
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
        setState(0)
        cancelBookmarkTimer()
        // Focus is given back on every stop, whether or not the queue is kept.
        abandonAudioFocus()
        if (!keepPlaylist) {
            playlist.clear()
            currentIndex = -1
            currentTrack = null
            currentTrackId = -1L
            notifyChange(PLAYLIST_CHANGED)
        }
        notifyChange(PLAYSTATE_CHANGED)
    }

    /**
     * Moves to the next track of the queue (with shuffle on, the next of its ShuffleOrder). At the end of the
     * queue it starts again with repeat on, else ends the playlist. [forcePlaying] starts the
     * track even if nothing was playing; [showNotification] shows the notification even if the
     * new track does not play.
     */
    suspend fun next(showNotification: Boolean, forcePlaying: Boolean) {
        direction = Direction.NEXT
        if (playlist.isEmpty()) return
        // The playing state is read before anything changes, so a queue that was playing keeps
        // playing on the new track.
        val wasPlaying = isPlayerActive()
        val index = when {
            // An existing order is reused only while it covers the whole queue, still points at
            // the current index and has entries left; otherwise a new order is built from the
            // current index, and the cursor then steps on by one.
            Options.shuffle && playlist.size > 1 -> {
                // The current track first, then every other once, before a new order starts.
                val order = shuffleOrder?.takeIf { it.shuffledValues.size == playlist.size && it.current() == currentIndex && !it.isLast() }
                    ?: ShuffleOrder(playlist.size, currentIndex).also { shuffleOrder = it }
                order.cursor++
                order.current()
            }
            // With shuffle on and more than one track, these branches are never reached; otherwise
            // 5 tracks at index 4 end the playlist when repeat is 0 and wrap to 0 when repeat is
            // any other value.
            currentIndex + 1 < playlist.size -> currentIndex + 1
            Options.repeat != 0 -> 0
            else -> {
                handleEndOfPlaylist()
                return
            }
        }
        // The outgoing track's position is saved before the index moves.
        if (currentTrack != null) saveHistoryBookmark(currentTrackProgress())
        currentIndex = index
        val autoPlay = forcePlaying || wasPlaying
        onTrackChanged(playlist[index], autoPlay)
        // A track that does not play at once gets a paused notification only when the caller asks
        // for it, as the "next" command does.
        if (showNotification && !autoPlay) refreshNotification(false)
    }

    /**
     * Goes back a track. With [restartFirst] a track played for more than 3 s starts again
     * instead.
     */
    suspend fun previous(restartFirst: Boolean) {
        direction = Direction.PREVIOUS
        if (playlist.isEmpty()) return
        // With the option on, a track 5 s in starts again from 0, while one 2 s in moves to the
        // previous track.
        if (restartFirst && Options.isAdvancedPrevBehavour && currentTrackProgress() > 3000L) {
            seekTo2(0L)
            return
        }
        // At index 0, repeat wraps to the last track; without repeat, the first track is prepared
        // again from its start.
        val index = when {
            currentIndex > 0 -> currentIndex - 1
            Options.repeat != 0 -> playlist.size - 1
            else -> 0
        }
        val autoPlay = isPlayerActive()
        currentIndex = index
        onTrackChanged(playlist[index], autoPlay)
    }

    /**
     * Before seeking back past the start: goes to the previous track; true when there was one
     * (the seek then lands near its end).
     */
    suspend fun prepareSeek(backwards: Boolean): Boolean {
        // Returns false without any change when seeking forward, at the first track, or on an
        // empty queue.
        if (!backwards || currentIndex <= 0 || playlist.isEmpty()) return false
        val autoPlay = isPlayerActive()
        currentIndex -= 1
        onTrackChanged(playlist[currentIndex], autoPlay)
        return true
    }

    /** The last track ended: the player stops at the start of the queue's first track. */
    suspend fun handleEndOfPlaylist() {
        // State 0 is set first, and then the paused preparation of an ExoPlayer first track sets
        // state 6.
        setState(0)
        if (playlist.isNotEmpty()) {
            currentIndex = 0
            onTrackChanged(playlist[0], false)
        }
        notifyChange(PLAYSTATE_CHANGED)
    }

    /** The track ended: the end-of-track steps (bookmark, next track). */
    suspend fun handleTrackComplete() = onComplete()

    /** With repeat-one the finished track starts again. */
    val hasNextTrack: Boolean
        get() = Options.repeat == 2

    suspend fun onPlaybackComplete() {
        // Restarts the same track from 0 and plays it, through the same path as a user's play.
        seekTo2(0L)
        play()
    }

    /** Seeks by [offset] ms from the current position, within the track. */
    suspend fun seekTo(offset: Long) = SeekTask(offset, this).run()

    /** Seeks to [position] ms. */
    suspend fun seekTo2(position: Long) {
        // PLAYSTATE_CHANGED is sent even when the engine rejected the seek.
        val p = player ?: return
        try {
            p.seekTo(position)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Handled Exception ", e)
        }
        notifyChange(PLAYSTATE_CHANGED)
    }

    suspend fun seekToPosition(position: Long) = seekTo2(position)

    suspend fun setPlaybackSpeed(speed: Float) {
        // Changes only the current engine; preparePlayerForPlaying applies Options.playbackSpeed
        // again to every new ExoPlayer source.
        player?.setSpeed(speed)
    }

    /** Plays the track again from where it is, with the player chosen anew. */
    suspend fun resetTrack() {
        resetCurrentTrack(true)
        notifyChange(PLAYSTATE_CHANGED)
    }

    /** Commands from the "command" extra of an intent sent to the service. */
    suspend fun handleCommand(action: String?, command: String) {
        // The action appears only in the log for unknown commands; "stop" keeps the queue, "next"
        // shows the notification even when nothing plays, and "previous" may restart the track.
        when (command) {
            "next" -> next(true, false)
            "previous" -> previous(true)
            "togglepause" -> playPause()
            "pause" -> pause()
            "play" -> play()
            "stop" -> stop(true)
            else -> Log.w(TAG, "Unknown command $command ($action)")
        }
    }

    /** Ends playback and the service. */
    fun shutdown() {
        // Stopping and releasing run on the player thread, and then stopForeground(true), which
        // also removes the notification, and stopSelf run on the main thread.
        lifecycleScope.launch(coroutineScope) {
            stop(true)
            player?.release()
            withContext(Dispatchers.Main) {
                stopForeground(true)
                stopSelf()
            }
        }
    }

    fun acquireWakeLock() {
        // A timed acquire: the lock lapses after 30 s on its own if nothing releases it.
        wakeLock?.acquire(30000)
    }

    /** Keeps the CPU awake for the next 10 s, while the screen goes to the lock screen. */
    fun turnOnLockFlagLockScreen10Seconds() {
        wakeLock?.acquire(10000)
    }

    // ---- audio focus ----

    private fun requestAudioFocus() {
        // From API 26 on, one AudioFocusRequest is built on first use and reused, so
        // abandonAudioFocus can hand back the same object; older versions identify the request by
        // focusListener.
        val am = audioManager ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            val request = focusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
                )
                .setOnAudioFocusChangeListener(focusListener).build().also { focusRequest = it }
            am.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    private fun abandonAudioFocus() {
        val am = audioManager ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            // When no request was ever built there is nothing to abandon.
            focusRequest?.let { am.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            am.abandonAudioFocus(focusListener)
        }
    }

    // ---- effects ----

    private suspend fun audioSessionId(): Int {
        // 0 stands for no session here, and both effect setups return early on it.
        val p = player ?: return 0
        return try {
            p.playerAudioSessionId()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Attaches the equalizer to the player's audio session, records what it offers (bands, centre
     * frequencies, level range, presets) in Options for the equalizer screen, and applies the
     * saved settings.
     */
    suspend fun initEqualizer() {
        val session = audioSessionId()
        if (session == 0) return
        // The effects are created and configured on the main thread.
        withContext(Dispatchers.Main) {
            try {
                // The equalizer is rebuilt only on first use or for a new session; for example, 5
                // bands with a range of -1500 to 1500 store eqNumberOfBands 5 and eqBandLevelRange
                // "-1500;1500", with preset names joined by "|".
                if (equalizer == null || effectsSessionId != session) {
                    equalizer?.release()
                    val eq = Equalizer(0, session)
                    equalizer = eq
                    val bands = eq.numberOfBands.toInt()
                    Options.eqNumberOfBands = bands
                    Options.eqCenterFreqs = (0 until bands).joinToString(",") { eq.getCenterFreq(it.toShort()).toString() }
                    val range = eq.bandLevelRange
                    Options.eqBandLevelRange = range[0].toString() + ";" + range[1]
                    val presets = eq.numberOfPresets.toInt()
                    Options.eqNumberOfPresets = presets
                    Options.eqPresetNames = (0 until presets).joinToString("|") { eq.getPresetName(it.toShort()) }
                }
                // The saved settings are applied on every call, including when the existing
                // equalizer was kept.
                applyEqualizerSettings(Options.eqEnabled, Options.eqPresetIndex, Options.eqBandLevelsCustom)
            } catch (e: Exception) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
    }

    /** Bass boost, virtualizer and reverb on the player's audio session, at the saved values. */
    suspend fun initAudioEffects() {
        val session = audioSessionId()
        if (session == 0) return
        withContext(Dispatchers.Main) {
            try {
                // All three effects share one session check and are rebuilt together when the
                // session changes.
                if (effectsSessionId != session) {
                    bassBoost?.release()
                    virtualizer?.release()
                    reverb?.release()
                    bassBoost = BassBoost(0, session)
                    virtualizer = Virtualizer(0, session)
                    reverb = PresetReverb(0, session)
                    effectsSessionId = session
                }
                // Each setter also turns its effect on or off according to the saved value.
                setBassBoostStrength(Options.bassBoostStrength)
                setVirtualizerStrength(Options.virtualizerStrength)
                setReverbPreset(Options.reverbPreset)
            } catch (e: Exception) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
    }

    /**
     * [preset] below the device's preset count is one of its presets; a higher one takes its levels
     * from Options.eqPresets (";"-separated lists of ","-separated levels), else [customLevels].
     */
    fun applyEqualizerSettings(enabled: Boolean, preset: Int, customLevels: String?) {
        // Does nothing until initEqualizer has made an equalizer.
        val eq = equalizer ?: return
        try {
            eq.enabled = enabled
            // Turning the equalizer off leaves the band levels as they are.
            if (!enabled) return
            // The stored list is indexed by the same preset number: on a device with 5 presets,
            // preset 6 uses the seventh stored entry if there is one, and customLevels otherwise.
            if (preset >= 0 && preset < eq.numberOfPresets) {
                eq.usePreset(preset.toShort())
                return
            }
            val stored = Options.eqPresets.split(";").filter { it.isNotBlank() }
            val levels = (if (preset >= 0 && preset < stored.size) stored[preset] else customLevels)
                ?: defaultBandsFor(eq.numberOfBands.toInt())
            // Levels beyond the band count are ignored, a shorter list leaves the remaining bands
            // untouched, and an entry that does not parse skips its band; "300.7" truncates to
            // 300.
            levels.split(",").forEachIndexed { band, level ->
                if (band < eq.numberOfBands) {
                    level.trim().toFloatOrNull()?.toInt()?.toShort()?.let { eq.setBandLevel(band.toShort(), it) }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        }
    }

    /** 0 to 1000. */
    fun setBassBoostStrength(strength: Int) {
        val b = bassBoost ?: return
        try {
            // A strength of 0 disables the effect, and the strength is set only where the device
            // supports it.
            b.enabled = strength > 0
            if (b.strengthSupported) b.setStrength(strength.toShort())
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        }
    }

    /** 0 to 1000. */
    fun setVirtualizerStrength(strength: Int) {
        val v = virtualizer ?: return
        try {
            v.enabled = strength > 0
            if (v.strengthSupported) v.setStrength(strength.toShort())
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        }
    }

    /** A PresetReverb preset, 0 (none) to 6. */
    fun setReverbPreset(preset: Int) {
        val r = reverb ?: return
        try {
            // The preset is set first, and any value other than 0 then turns the reverb on.
            r.preset = preset.toShort()
            r.enabled = preset > 0
        } catch (e: Exception) {
            Log.e(TAG, "Handled Exception ", e)
        }
    }

    private fun releaseEffects() {
        // Each release is tried on its own, so one failure does not keep the others alive; the
        // nulls and session 0 make the next setups build new effects.
        for (effect in arrayOf(equalizer, bassBoost, virtualizer, reverb)) {
            try {
                effect?.release()
            } catch (e: Exception) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
        equalizer = null
        bassBoost = null
        virtualizer = null
        reverb = null
        effectsSessionId = 0
    }

    // ---- timers and bookmarks ----

    fun cancelSleepTimer() {
        // A cancelled Timer cannot be scheduled again, so it is dropped, and a new timer has to be
        // made.
        sleepTimer?.cancel()
        sleepTimer = null
        sleepTimerTask = null
    }

    /** Turns the sleep timer off. */
    fun resetTimers() {
        // Puts back the off markers, start 0 and duration -1.
        cancelSleepTimer()
        sleepTimerStart = 0L
        sleepTimerDuration = -1L
    }

    /** Saves how far the current track was played, every 10 s while it plays. */
    fun startBookmarkTimer() {
        // Any earlier timer is cancelled first, so only one saves at a time; it runs on a daemon
        // thread, and the first save comes 10 s after the start.
        cancelBookmarkTimer()
        bookmarkTimer = Timer("BookmarkTimer", true).also {
            it.schedule(ServiceTimerTask(this), 10000L, 10000L)
        }
    }

    private fun cancelBookmarkTimer() {
        bookmarkTimer?.cancel()
        bookmarkTimer = null
    }

    /** From a timer or the UI: saves the current position as the track's history bookmark. */
    fun saveHistoryBookmark() {
        // Launched on the player thread so that reading the position is ordered with the queue
        // steps.
        lifecycleScope.launch(coroutineScope) {
            saveHistoryBookmark(currentTrackProgress())
        }
    }

    suspend fun saveHistoryBookmark(position: Long) {
        // Suspends the caller until the write on Dispatchers.IO has finished.
        withContext(workContext) { app.playback.saveHistoryBookmark(this@PlayerService, position) }
    }

    /** With rewind-on-pause on, steps back a few seconds once the pause has lasted the delay. */
    fun scheduleAutoRewind() {
        if (!Options.rewindOnPause) return
        // A later play() cancels this through clearHandlerMessages; a delay of 5 in Options waits
        // 5000 ms.
        handler.postDelayed({
            lifecycleScope.launch(coroutineScope) { RewindOnPauseTask(this@PlayerService).run() }
        }, Options.delayRewindOnPause * 1000L)
    }

    fun clearHandlerMessages() {
        // Drops every pending runnable on the main handler, which includes the refresh loop and
        // any pending auto-rewind.
        handler.removeCallbacksAndMessages(null)
        refreshTask = null
    }

    /** Refreshes the notification's progress once a second while playing. */
    fun scheduleRefresh() {
        // Any older loop is removed first so that only one runs; the loop ends itself the first
        // time the engine is not playing, and play() starts it again.
        refreshTask?.let { handler.removeCallbacks(it) }
        val task = object : Runnable {
            override fun run() {
                if (!isPlayingNow()) return
                notificationManager?.let { pnm ->
                    lifecycleScope.launch(coroutineScope) { updateMediaSessionState(pnm) }
                }
                // Posting itself again gives one update a second.
                handler.postDelayed(this, 1000L)
            }
        }
        refreshTask = task
        handler.postDelayed(task, 1000L)
    }

    // ---- notification, broadcasts, messages ----

    /** Rebuilds the player notification (with cover art) and the media session's metadata. */
    fun refreshNotification(playing: Boolean) {
        val pnm = notificationManager ?: return
        // Nothing is rebuilt without a notification manager or a current track.
        val track = currentTrack ?: return
        // The artwork and metadata are built on workContext, off both the main thread and the
        // player thread.
        lifecycleScope.launch(workContext) {
            try {
                setupNotificationArt(track.getArtwork(), pnm)
                updateSessionMetadata(pnm, track.artist, track.album, track.displayTitle, null)
                mediaButtonHelper?.let { updateMediaSessionState(it) }
            } catch (e: Exception) {
                Log.e(TAG, "Handled Exception ", e)
            }
        }
    }

    /** Sends [what] to the app's receivers, with the current track. */
    fun notifyChange(what: String) {
        val intent = Intent(what)
        // setPackage limits the broadcast to this app's own receivers.
        intent.setPackage(packageName)
        val track = currentTrack
        intent.putExtra("id", currentTrackId)
        intent.putExtra("index", currentIndex)
        if (track != null) {
            intent.putExtra("artist", track.artist)
            intent.putExtra("album", track.album)
            intent.putExtra("track", track.displayTitle)
        }
        // "playing" is true only in state 5; the id and index are always sent (-1 with no track),
        // and the names only when a track is current.
        intent.putExtra("playing", playerState == 5)
        sendBroadcast(intent)
    }

    fun showToast(message: String) {
        // Posted to the main thread with the application context, so a toast can be requested from
        // any thread.
        handler.post { Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show() }
    }

    /** Shows the main screen's explanation of how to keep playing with the screen off. */
    fun showPowerSaverDialog() {
        if (!Options.powerSaverExplanation) return
        // The banner appears only while the main activity exists and is not finishing.
        handler.post {
            val activity = BaseApplication.getMainActivity()
            if (activity != null && !activity.isFinishing) {
                activity.powerSaverContainer?.visibility = View.VISIBLE
            }
        }
    }

    // ---- scrobbling ----

    /** With scrobbling on, play states go to an external scrobbler app as broadcasts. */
    fun initScrobbler() {
        // Reads the option once, so a later change takes effect only at the next call.
        playbackSession = if (Options.scrobbling) object : PlaybackController {
            override fun updateTrackState(trackId: Long, state: Int) {
                lifecycleScope.launch(workContext) { sendRequest(state, trackId) }
            }
        } else null
    }

    /** 0 started, 1 paused, 2 completed; sent as the scrobbler states 0, 2 and 3. */
    fun startScrobbler(kind: Int) {
        // Any other kind is ignored, and the id sent is that of the track current when this runs.
        val session = playbackSession ?: return
        val state = when (kind) {
            0 -> 0
            1 -> 2
            2 -> 3
            else -> return
        }
        session.updateTrackState(currentTrackId, state)
    }

    /** The second web player (split screen), made on first use. */
    val eventListener2: app.playback.YoutubePlayer2 by lazy { app.playback.YoutubePlayer2(this) }
}
