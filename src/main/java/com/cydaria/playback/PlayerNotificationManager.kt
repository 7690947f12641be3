/*
 * Builds and refreshes the playback notification and media session for a PlayerService, and turns
 * presses on their buttons back into player calls. Construction creates one broadcast
 * PendingIntent per button action and registers this object as the receiver for those same
 * actions. It also sets up a media session whose callback and media-button intent drive the
 * service. buildNotification picks the artist and title text, and getNotification assembles the
 * notification either with the session or with custom layouts, depending on API level; the result
 * is posted under id 3000. The notification manager and media session live in the companion, so
 * every instance shares them and each new instance replaces them. Player work runs as coroutines
 * on the service's lifecycleScope, usually only when PlayerBridge returns a service with a
 * non-null coroutineScope.
 */
package com.cydaria.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews

import androidx.lifecycle.lifecycleScope

import app.constants.AppInfo
import app.constants.UiUtil
import app.constants.isBlank
import app.model.TrackItem
import app.playback.KeyguardCheckRunnable
import app.playback.PlayerBridge
import app.playback.YoutubePlayer

import com.cydaria.BaseApplication
import com.cydaria.MainActivity
import com.cydaria.hotkeys.HeadsetIntentReceiver

import io.freemusic.R

import kotlinx.coroutines.launch

import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationManagerCompat

/**
 * Keeps the service for its whole life. Because init registers this receiver on that service, it
 * gets the five button actions for as long as it stays registered.
 */
class PlayerNotificationManager(val service: PlayerService) : BroadcastReceiver() {

    /**
     * Read once at construction and used as the notification accent color on every build.
     */
    val primaryColor: Int = UiUtil.findPrimaryColor(service)
    /**
     * Each of the five button intents targets this app's package with its own action. They share
     * request code 100, but the system keeps them as separate PendingIntents because their actions
     * differ. FLAG_CANCEL_CURRENT replaces any earlier intent that has the same action.
     */
    val pausePendingIntent: PendingIntent
    val playPendingIntent: PendingIntent
    val previousPendingIntent: PendingIntent
    val nextPendingIntent: PendingIntent
    val closePendingIntent: PendingIntent

    init {
        val pkgName = service.packageName
        // From API 23 the intents are marked immutable. Older releases lack that flag and get
        // FLAG_CANCEL_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pausePendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.pause").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pausePendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.pause").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            playPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.play").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            playPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.play").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            previousPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.prev").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            previousPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.prev").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nextPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.next").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            nextPendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.next").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closePendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.close").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            closePendingIntent = PendingIntent.getBroadcast(
                service, 100, Intent("com.ats.close").setPackage(pkgName),
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        // The filter lists the same five action strings as the intents above. An action added in
        // one place must also be added in the other, or its button does nothing.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.ats.next")
        intentFilter.addAction("com.ats.pause")
        intentFilter.addAction("com.ats.play")
        intentFilter.addAction("com.ats.prev")
        intentFilter.addAction("com.ats.close")
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            service.registerReceiver(this, intentFilter)
        }
        // Written to the shared companion field, so a newer instance overwrites the value that
        // older ones use.
        notificationManager = NotificationManagerCompat.from(service)
        // Media button presses go to HeadsetIntentReceiver through an explicit component intent
        // with request code 0. That intent is passed both to the session constructor and to
        // setMediaButtonReceiver.
        val myCn = ComponentName(service, HeadsetIntentReceiver::class.java)
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.component = myCn
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(
                service,
                0,
                mediaButtonIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(service, 0, mediaButtonIntent, 0)
        }
        // Replaces the shared session. The non-null assertions on the next lines rely on this
        // assignment.
        mediaSession = MediaSessionCompat(service, "AtPlayerBlue", myCn, pendingIntent)
        mediaSession!!.setCallback(MediaSessionCallback())
        mediaSession!!.setMediaButtonReceiver(pendingIntent)
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
    }

    /**
     * Chooses the two text lines from the track and posts the result under id 3000, replacing any
     * notification already shown with that id. Example: a blank artist with displayTitle "Song"
     * gives artist "" and title "Song". If both are blank, or ti is null, the artist becomes the
     * app title and the title stays empty. Both layouts are inflated fresh on each call, so
     * earlier RemoteViews changes are not carried over.
     */
    suspend fun buildNotification(bmp: Bitmap?, ti: TrackItem?) {
        val bigLayout = RemoteViews(service.packageName, R.layout.notification_big)
        val layout = RemoteViews(service.packageName, R.layout.notification)
        var artist = ""
        var title = ""
        if (ti != null) {
            if (isBlank(ti.artist) && isBlank(ti.displayTitle)) {
                artist = AppInfo.getAppTitle(service)
            } else {
                if (!isBlank(ti.artist)) {
                    artist = ti.artist
                }
                if (!isBlank(ti.displayTitle)) {
                    title = ti.displayTitle
                }
            }
        } else {
            artist = AppInfo.getAppTitle(service)
        }

        val notification = getNotification(bmp, bigLayout, layout, artist, title)
        // Skipped without error if notificationManager has not been set.
        notificationManager?.notify(3000, notification)
    }

    /**
     * Derives playing or paused from isPlayerActive and publishes that state with the current
     * position at normal speed (1.0). The position stays 0 when the service has no player. Needs
     * mediaSession to be non-null.
     */
    private suspend fun updatePlaybackState() {
        // Advertises the same set of transport actions as setPlaybackState, so controllers keep
        // the same buttons whichever method ran last.
        val playbackstateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO or
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                        PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            )
        var position = 0L

        val player = service.player
        if (player != null) {
            position = player.currentPosition()
        }
        if (service.isPlayerActive()) {
            playbackstateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, position, 1.0f)
        } else {
            playbackstateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, position, 1.0f)
        }
        mediaSession!!.setPlaybackState(playbackstateBuilder.build())
    }

    /**
     * Reports [state] (a PlaybackStateCompat state such as STATE_PLAYING or STATE_PAUSED) to the
     * session at the player's current position, with the same actions as updatePlaybackState.
     */
    suspend fun setPlaybackState(state: Int) {
        val playbackstateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO or
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_SET_REPEAT_MODE or
                        PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE
            )
        // Falls back to position 0 when there is no player. Nothing is published if no session
        // exists.
        val position = service.player?.currentPosition() ?: 0L
        playbackstateBuilder.setState(state, position, 1.0f)
        mediaSession?.setPlaybackState(playbackstateBuilder.build())
    }

    /**
     * Builds the notification but does not post it. Actions are added in a fixed order: previous
     * (index 0), play/pause (1), next (2), close (3), and the compact-view indices below depend on
     * that order. From API 26 it uses a MediaStyle bound to the session; below that it fills the
     * custom layouts by hand. Session metadata is updated in a launched coroutine, so the update
     * can land after this method returns.
     */
    suspend fun getNotification(
        bmp: Bitmap?,
        bigLayout: RemoteViews,
        layout: RemoteViews,
        artist: String,
        title: String
    ): Notification {
        // From API 26, channel "3000" is created on every call. Creating a channel whose id
        // already exists does not replace it.
        val b: Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "3000",
                "Free Music",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Free Music Description"
            channel.enableLights(true)
            channel.lightColor = Color.BLUE
            notificationManager.createNotificationChannel(channel)
            Builder(service, "3000")
        } else {
            // Before API 26 there are no channels, so the builder takes only the context.
            Builder(service)
        }
        b.addAction(R.drawable.ic_skip_previous_white_24dp, service.getString(R.string.previous), previousPendingIntent)
        addPlayPauseAction(b)
        b.addAction(R.drawable.ic_skip_next_white_24dp, service.getString(R.string.next), nextPendingIntent)
        b.addAction(R.drawable.ic_close_white_24dp, service.getString(R.string.exit), closePendingIntent)
        b.setColor(primaryColor)
        // small icon
        b.setSmallIcon(R.drawable.ic_play_arrow_white_36dp)
        // visibility
        b.setVisibility(1)
        b.setUsesChronometer(false)
        // Tapping the notification opens MainActivity. SINGLE_TOP reuses an instance already at
        // the top of the task instead of stacking a new one.
        val activityIntent = Intent(service, MainActivity::class.java)
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                service, 100, activityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                service, 100, activityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
        b.setContentIntent(contentIntent)
        // The artist string becomes the notification title and the track title becomes the body
        // text.
        b.setContentTitle(artist)
        b.setContentText(title)
        b.setCustomContentView(layout)
        b.setCustomBigContentView(bigLayout)
        // Sets the timestamp and the ongoing flag from the current play state.
        setNotificationPlaybackState(b)
        // priority
        b.setPriority(2)
        // Metadata is pushed only when a session exists and PlayerBridge supplies a service with a
        // coroutine scope. Otherwise the session keeps its previous metadata and no error is
        // raised.
        if (mediaSession != null) {
            val s = PlayerBridge.getService()
            if (s != null) {
                val serviceScope = s.coroutineScope
                if (serviceScope != null) {
                    service.lifecycleScope.launch(serviceScope) {
                        mediaSession?.setMetadata(
                            MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp)
                                .build()
                        )
                    }
                }
            }
        }
        var notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Actions were added as previous 0, play/pause 1, next 2 and close 3. The compact
            // indices 1, 2, 3 therefore show play/pause, next and close, leaving previous for the
            // expanded view. The session token links the notification to the media session.
            val style = androidx.media.app.NotificationCompat.MediaStyle()
            // actions shown in the compact view
            style.setShowActionsInCompactView(1, 2, 3)
            style.setMediaSession(mediaSession?.sessionToken)
            b.setStyle(style)
            b.setLargeIcon(bmp)
            notification = b.build()
            // DEFAULT_LIGHTS is OR'd in so that any existing default flags are kept.
            notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS
        } else {
            // Below API 26 the layouts are wired directly. Cover art, button targets, text and the
            // play/pause icon are set on both the small and big RemoteViews before the build.
            b.setColor(primaryColor)
            b.setCustomContentView(layout)
            b.setCustomBigContentView(bigLayout)
            bigLayout.setImageViewBitmap(R.id.notification_cover, bmp)
            layout.setImageViewBitmap(R.id.notification_cover, bmp)
            val isPlaying = service.isPlayerActive()
            // One check drives both the click target and the icon. While playing, the button shows
            // pause and sends the pause intent; otherwise it shows play and sends the play intent.
            val playOrPause = if (isPlaying) pausePendingIntent
            else playPendingIntent
            layout.setOnClickPendingIntent(R.id.notification_previous, previousPendingIntent)
            layout.setOnClickPendingIntent(R.id.notification_playpause, playOrPause)
            layout.setOnClickPendingIntent(R.id.notification_next, nextPendingIntent)
            layout.setOnClickPendingIntent(R.id.notification_close, closePendingIntent)
            layout.setTextViewText(R.id.notification_artist, artist)
            layout.setTextViewText(R.id.notification_title, title)
            bigLayout.setOnClickPendingIntent(R.id.notification_previous, previousPendingIntent)
            bigLayout.setOnClickPendingIntent(R.id.notification_playpause, playOrPause)
            bigLayout.setOnClickPendingIntent(R.id.notification_next, nextPendingIntent)
            bigLayout.setOnClickPendingIntent(R.id.notification_close, closePendingIntent)
            bigLayout.setTextViewText(R.id.notification_artist, artist)
            bigLayout.setTextViewText(R.id.notification_title, title)
            val imgId = if (isPlaying) R.drawable.ic_pause_white_24dp else R.drawable.ic_play_arrow_white_24dp
            layout.setImageViewResource(R.id.notification_playpause, imgId)
            bigLayout.setImageViewResource(R.id.notification_playpause, imgId)
            notification = b.build()
            notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS
        }
        return notification
    }

    /**
     * Example: while playing, with now = 1,000,000 ms and position = 30,000 ms, when becomes
     * 970,000, the moment playback would have started at normal speed. When paused, or when there
     * is no player, the timestamp is cleared and hidden. The notification is ongoing only while
     * playing, so the user can swipe it away while paused.
     */
    suspend fun setNotificationPlaybackState(builder: Builder) {
        val player = service.player
        if (service.isPlayerActive() && player != null) {
            val now = System.currentTimeMillis()
            val position = player.currentPosition()
            // timestamp from which the elapsed playback time counts
            val diff = now - position
            builder.setWhen(diff)
            builder.setShowWhen(true)
            builder.setUsesChronometer(false)
        } else {
            builder.setWhen(0L)
            builder.setShowWhen(false)
            builder.setUsesChronometer(false)
        }
        // ongoing flag
        builder.setOngoing(service.isPlayerActive())
    }

    /**
     * Adds exactly one action, which lands second in getNotification's order. It is pause with the
     * pause intent while the player is active, and play with the play intent otherwise.
     */
    suspend fun addPlayPauseAction(builder: Builder) {
        val label: String
        val icon: Int
        val pendingIntent: PendingIntent
        if (service.isPlayerActive()) {
            label = service.getString(R.string.pause)
            icon = R.drawable.ic_pause_white_24dp
            pendingIntent = pausePendingIntent
        } else {
            label = service.getString(R.string.play)
            icon = R.drawable.ic_play_arrow_white_24dp
            pendingIntent = playPendingIntent
        }
        val action = Action(
            icon,
            label, pendingIntent
        )
        builder.addAction(action)
    }

    /**
     * Runs on the main thread for each registered action. A null action returns at once, and
     * unlisted actions fall through the when and do nothing. For pause and play,
     * updateNotificationIfNeeded runs in the same coroutine after the player call finishes; next
     * and previous do not call it. Every launch needs PlayerBridge to return a service with a
     * coroutine scope, or the press is dropped.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        when (action) {
            "com.ats.pause" -> {
                val pauseService = service
                val s = PlayerBridge.getService()
                if (s != null) {
                    val serviceScope = s.coroutineScope
                    if (serviceScope != null) {
                        pauseService.lifecycleScope.launch(serviceScope) {
                            pauseService.pause()
                            updateNotificationIfNeeded(this@PlayerNotificationManager)
                        }
                    }
                }
            }
            "com.ats.play" -> {
                val playService = service
                val s = PlayerBridge.getService()
                if (s != null) {
                    val serviceScope = s.coroutineScope
                    if (serviceScope != null) {
                        playService.lifecycleScope.launch(serviceScope) {
                            playService.play()
                            updateNotificationIfNeeded(this@PlayerNotificationManager)
                        }
                    }
                }
            }
            "com.ats.next" -> {
                val nextService = service
                val s = PlayerBridge.getService()
                if (s != null) {
                    val serviceScope = s.coroutineScope
                    if (serviceScope != null) {
                        nextService.lifecycleScope.launch(serviceScope) {
                            nextService.next(true, false)
                        }
                    }
                }
            }
            "com.ats.prev" -> {
                val prevService = service
                val s = PlayerBridge.getService()
                if (s != null) {
                    val serviceScope = s.coroutineScope
                    if (serviceScope != null) {
                        prevService.lifecycleScope.launch(serviceScope) {
                            prevService.previous(true)
                        }
                    }
                }
            }
            "com.ats.close" -> {
                // Close runs synchronously rather than in a coroutine. Any exception from shutdown
                // is swallowed, so the receiver returns normally.
                val closeService = service
                try {
                    closeService.shutdown()
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
    }

    companion object {
        /**
         * Marked volatile so a write on one thread is visible to the others. It is set in init and
         * read when posting.
         */
        @Volatile
        var notificationManager: NotificationManagerCompat? = null

        /**
         * Shared by all instances and read by the session callbacks, the playback-state updates
         * and every notification build.
         */
        var mediaSession: MediaSessionCompat? = null

        /**
         * Builds a minimal notification with no actions, text or session. It has the lowest
         * priority (-2), is ongoing, and on API 24 and above carries the service category. It uses
         * the same channel id, name and importance as getNotification.
         */
        fun createNotification(service: Context): Notification {
            val b: Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel(
                    "3000",
                    "Free Music",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = "Free Music Description"
                notificationManager.createNotificationChannel(channel)
                b = Builder(service, "3000")
            } else {
                b = Builder(service)
            }

            b.setUsesChronometer(false)
            // small icon
            b.setSmallIcon(R.drawable.ic_play_arrow_white_36dp)
            // priority
            b.setPriority(-2)
            // ongoing flag
            b.setOngoing(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                b.setPriority(-2)
                // category
                b.setCategory("service")
            }
            return b.build()
        }

        /** Pushes [instance]'s current playback state to the media session. */
        @JvmStatic
        suspend fun updatePlaybackState(instance: PlayerNotificationManager) = instance.updatePlaybackState()

        /**
         * Does nothing unless the player is a YoutubePlayer and the device runs below API 26. In
         * that case it posts KeyguardCheckRunnable to the main handler.
         */
        fun updateNotificationIfNeeded(playerNotificationManager: PlayerNotificationManager) {
            val playerService = playerNotificationManager.service
            val player = playerService.player
            if ((player is YoutubePlayer)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            ) { // for pre-oreo phones :/
                BaseApplication.mainHandler.post(KeyguardCheckRunnable)
            }
        }
    }

    /**
     * Forwards transport commands from session controllers and media buttons to the service.
     */
    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            val outer = this@PlayerNotificationManager
            // The seek and the follow-up state refresh are launched as two separate coroutines.
            // Each runs only when PlayerBridge supplies a service with a scope.
            val s = PlayerBridge.getService()
            if (s != null) {
                val serviceScope = s.coroutineScope
                if (serviceScope != null) {
                    outer.service.lifecycleScope.launch(serviceScope) { outer.service.seekTo2(pos) }
                }
            }
            val p = PlayerBridge.getService()
            if (p != null) {
                val cs = p.coroutineScope
                if (cs != null) {
                    outer.service.lifecycleScope.launch(cs) { outer.updatePlaybackState() }
                }
            }
        }

        override fun onPause() {
            super.onPause()
            // onPause toggles through playPause rather than forcing a state.
            // A repeated or out-of-order pause can therefore flip playback the wrong way. These
            // three launch on the player service's own scope without the bridge null checks used
            // elsewhere.
            service.lifecycleScope.launch(service.coroutineScope) { service.playPause() }
        }

        override fun onPlay() {
            super.onPlay()
            service.lifecycleScope.launch(service.coroutineScope) { service.play() }
        }

        /**
         * Takes the same path as the notification's next button in onReceive, with the same
         * arguments to next.
         */
        override fun onSkipToNext() {
            super.onSkipToNext()
            val s = service
            val p = PlayerBridge.getService()
            if (p != null) {
                val cs = p.coroutineScope
                if (cs != null) {
                    s.lifecycleScope.launch(cs) { s.next(true, false) }
                }
            }
        }

        /**
         * Mirrors the notification's previous button in onReceive, passing true to previous.
         */
        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            val s = service
            val p = PlayerBridge.getService()
            if (p != null) {
                val cs = p.coroutineScope
                if (cs != null) {
                    s.lifecycleScope.launch(cs) { s.previous(true) }
                }
            }
        }

        /**
         * A stop from a controller only pauses playback. It does not shut the service down or
         * remove the notification.
         */
        override fun onStop() {
            super.onStop()
            service.lifecycleScope.launch(service.coroutineScope) { service.pause() }
        }
    }
}
