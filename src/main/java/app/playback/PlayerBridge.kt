/*
 * Process-wide facade between callers and the bound PlayerService. PlayerServiceConnection fills
 * in service when binding succeeds and clears it on disconnect. Most members read that field and
 * return 0, -1 or false, or do nothing, while it is null. The video-related calls act on
 * PlayerService.activeController instead, and only when the current track is a video file or a
 * YouTube id played by YoutubePlayer. @Synchronized members share the object's lock, so they never
 * interleave with each other.
 */
package app.playback

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import app.files.FileUtils
import app.constants.TrackFilter
import app.ui.handlers.AppHolder
import app.webplayer.FloatingPlayer
import app.webplayer.ViewUpdateTask
import com.cydaria.BaseApplication
import com.cydaria.playback.PlayerService

object PlayerBridge {
    /**
     * The single connection instance whose callbacks set and clear service.
     */
    @JvmField
    val connection = PlayerServiceConnection()
    @JvmField
    var service: PlayerService? = null

    @Synchronized
    fun refreshActivity() {
        (BaseApplication.getMainActivity())?.let { a ->
            if (!(a.isFinishing || a.isDestroyed)) {
                a.hideFloatingPlayer()
            }
        }
    }

    @Synchronized
    fun notifyPlayStateChanged(paused: Boolean) {
        val controller = PlayerService.activeController
        // The view update is posted to FloatingPlayer.mainHandler rather than run in place.
        // Nothing is posted when no controller is active.
        if (controller != null) FloatingPlayer.mainHandler.post(ViewUpdateTask(
            controller, paused, 0
        ))
    }

    @Synchronized
    fun setDisplayRect(x: Int, y: Int, w: Int, h: Int) {
        // The same gate is used in pausePlayback and stopPlayback. Either a YoutubePlayer is
        // playing a YouTube id, or the path is a video file, whichever player is used.
        if ((this.service?.player is YoutubePlayer && TrackFilter.isYoutubeId(this.currentTrackPath)) ||
            FileUtils.isVideoFile(this.currentTrackPath)
        ) {
            val p = PlayerService.activeController
            p?.updatePosition(x, y, w, h, 0.0f)
        }
    }

    suspend fun currentTrackProgress(): Long {
        val service = service ?: return 0L
        return service.currentTrackProgress()
    }

    fun getCurrentPosition(): Long {
        var position = 0L
        // Reads service once into a local, so a disconnect between the check and the use cannot
        // null it.
        val service = service
        if (service != null && !service.isIdle) {
            try {
                // A null player throws here too, and the catch absorbs it. Position stays 0 and
                // PlayerService.playerState is set to 4. getDuration, by contrast, swallows
                // failures without touching playerState.
                position = service.player!!.currentPositionMainThread
            } catch (e: Exception) {
                PlayerService.playerState = 4
            }
        }
        return position
    }

    @Synchronized
    fun pausePlayback() {
        if ((service?.player is YoutubePlayer && TrackFilter.isYoutubeId(this.currentTrackPath)) ||
            FileUtils.isVideoFile(this.currentTrackPath)
        ) {
            val p = PlayerService.activeController
            p?.onWindowShown()
        }
    }

    fun getDuration(): Long {
        var duration = 0L
        val service = service
        if (service != null && !service.isIdle) {
            try {
                duration = service.player!!.durationMainThread
            } catch (_: Exception) {
            }

        }
        return duration
    }

    val currentTrackPath: String?
        get() = this.service?.currentTrack?.key

    fun getCurrentTrackId(): Long {
        // Returns -1 when unbound or when there is no current track.
        return this.service?.currentTrack?.id ?: -1L
    }

    val currentIndex: Int
        get() = this.service?.currentIndex ?: -1

    @Suppress("unused")
    fun getService(): PlayerService? {
        return this.service
    }

    suspend fun isPlaying(): Boolean {
        val service = service ?: return false
        return service.isPlayerActive()
    }

    fun isPlayerReady(): Boolean {
        // Mirrors the service's isPlayingNow() without suspending. It is false while unbound.
        return this.service?.isPlayingNow() ?: false
    }

    val isPrepared: Boolean
        get() = this.service != null && PlayerService.activeController?.fullscreenActive ?: false

    /**
     * The argument only gates the call; the intent always targets PlayerService. From Android 12,
     * starting a foreground service while the app is in the background is restricted, so the
     * request is skipped then.
     */
    fun startForegroundPlayback(service: PlayerService?) {
        if (service != null) {
            val ctx = AppHolder.getInstance()
            val intent = Intent()
            intent.setClass(ctx, PlayerService::class.java)
            intent.setAction("com.atpc.foreground")
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !AppHolder.getInstance().inBackground) {
                ContextCompat.startForegroundService(ctx, intent)
            }
        }
    }

    suspend fun seekTo(position: Long) {
        service?.seekTo2(position)
    }

    suspend fun next(showNotification: Boolean, forcePlaying: Boolean) {
        service?.next(showNotification, forcePlaying)
    }

    suspend fun playFromIndex(index: Int, key: Boolean) {
        service?.setTrackByPosition(index, true, key)
    }

    @Synchronized
    fun stopPlayback() {
        if ((this.service?.player is YoutubePlayer && TrackFilter.isYoutubeId(this.currentTrackPath)) ||
            FileUtils.isVideoFile(this.currentTrackPath)
        ) {
            val current = PlayerService.activeController
            if (current != null) {
                current.enterPlayerLock()
            }
        }
    }

    fun hideNotification() {
        if (PlayerService.activeController != null) {
            PlayerService.activeController!!.applyLayoutParams(true)
        }
    }

    class PlayerServiceConnection : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // A binder of another type leaves service null, so no foreground start is requested.
            val b: PlayerService.LocalBinder? = (binder as? PlayerService.LocalBinder)
            service = b?.playerService
            if (service != null) {
                val ctx = AppHolder.getInstance()
                val intent = Intent()
                intent.setClass(ctx, PlayerService::class.java)
                intent.setAction("com.atpc.foreground")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !AppHolder.getInstance().inBackground) {
                    ContextCompat.startForegroundService(ctx, intent)
                }
            }
        }

        override fun onServiceDisconnected(classname: ComponentName) {
            // Once cleared, later calls fall back to their unbound defaults.
            service = null
        }
    }
}
