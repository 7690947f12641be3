/*
 * Receives player events from the page loaded in PlayerWebView through JavascriptInterface
 * methods. Those methods run on the WebView's bridge thread, so view and UI work is posted to the
 * view or to FloatingPlayer.mainHandler. State is split between fields on the player (playing,
 * durations, positions) and static flags on PlayerWebView (cueInProgress, pausedFlag,
 * pendingCount). The Player2 methods track a second player through its own fields and pausedFlag.
 * Only onPlayingPlayer2 goes beyond that, pausing that player and refreshing the controller's
 * layout while the player view is hidden.
 */
package app.webplayer

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.constants.TrackFilter
import app.ui.ElapsedTime
import app.home.MultiTaskRunnable
import kotlinx.coroutines.launch
import app.ui.ActionRunnable

class PlayerBridge(private val context: Context, @JvmField val player: PlayerWebView) {

    /**
     * Read by onPlaying to check whether the screen is on.
     */
    private val powerManager: PowerManager = context.getSystemService("power") as PowerManager

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JavascriptInterface
    fun getApiLevel(): Int {
        return Build.VERSION.SDK_INT
    }

    @JavascriptInterface
    fun getVideoQuality(): String {
        // Every value of the option maps to "tiny".
        return when (Options.videoQualityHd) {
            else -> "tiny"
        }
    }

    @JavascriptInterface
    fun onNoPlaying() {
        // A stop reported while a cue is in progress is not treated as a pause; the flag is
        // cleared either way.
        if (!PlayerWebView.cueInProgress && player.playing) {
            player.playing = false
            PlayerService.activeController?.notifyPlayerPaused()
            PlayerService.activeController?.refreshLayout()
        }
        PlayerWebView.cueInProgress = false
    }

    @JavascriptInterface
    fun onNoPlayingPlayer2() {
        if (!PlayerWebView.pausedFlag && player.playingPlayer2) {
            player.playingPlayer2 = false
        }
        PlayerWebView.pausedFlag = false
    }

    @JavascriptInterface
    fun onPlayerNext() {
        PlayerWebView.cueInProgress = false
        PlayerService.activeController?.let { controller ->
            val playerService = controller.playerService
            // Track completion is handed to OnCompleteCoroutine in a launched coroutine.
            // startScreenCheck below therefore runs at once, not after handleTrackComplete
            // finishes.
            playerService.lifecycleScope.launch(playerService.coroutineScope) {
                OnCompleteCoroutine(controller).complete()
            }
        }
        PlayerService.activeController?.startScreenCheck()
    }

    @JavascriptInterface
    fun onPlayerNextPlayer2() {
    }

    @JavascriptInterface
    fun onPlayerReady(width: Int, height: Int) {
        player.ready = true
        PlayerWebView.cueInProgress = false
        // A video requested before the page was ready is loaded now, posted to the view's thread
        // because this call arrives on the bridge thread.
        if (player.initialVideoId != null) {
            player.post {
                player.loadInitialVideo()
            }
        }
        PlayerService.activeController?.startScreenCheck()
    }

    @JavascriptInterface
    fun onPlayerReadyPlayer2(width: Int, height: Int) {
        player.setReadyPlayer2(true)
        PlayerWebView.pausedFlag = false
    }

    @JavascriptInterface
    fun onPlayerStateChangedToCued(position: Int, duration: Int, width: Int, height: Int) {
        PlayerWebView.cueInProgress = false
        player.mDuration = duration.toLong()
        PlayerService.activeController?.notifyDurationChanged(duration)
        player.playing = false
        PlayerService.activeController?.startScreenCheck()
    }

    @JavascriptInterface
    fun onPlayerStateChangedToCuedPlayer2(position: Int, duration: Int, width: Int, height: Int) {
        PlayerWebView.pausedFlag = false
        player.mDurationPlayer2 = duration.toLong()
        player.playingPlayer2 = false
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPaused() {
        if (player.playing) {
            player.playing = false
            PlayerService.activeController?.notifyPlayerPaused()
            PlayerService.activeController?.refreshLayout()
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPausedPlayer2() {
        if (player.playingPlayer2) {
            player.playingPlayer2 = false
        }
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPlaying(position: Int, duration: Int, width: Int, height: Int) {
        PlayerWebView.cueInProgress = false
        player.playing = true
        player.mDuration = duration.toLong()
        PlayerService.activeController?.notifyDurationChanged(duration)
        // pendingCount is consumed once: it is handed to an ActionRunnable due 100 ms later and
        // reset to 0 so a later playing event does not repeat it.
        val pending = PlayerWebView.pendingCount
        if (pending != 0) {
            player.postDelayed(ActionRunnable(pending, this), 100L)
            PlayerWebView.pendingCount = 0
        }
        PlayerService.activeController?.let {
            FloatingPlayer.mainHandler.post(ViewUpdateRunnable(it, 2))
        }
        PlayerService.activeController?.notifyPlayerPlay()
    }

    @JavascriptInterface
    fun onPlayerStateChangedToPlayingPlayer2(position: Int, duration: Int, width: Int, height: Int) {
        PlayerWebView.pausedFlag = false
        player.playingPlayer2 = true
        player.mDurationPlayer2 = duration.toLong()
    }

    @JavascriptInterface
    fun onPlayerStateChangedToUnstartedOrAdsDisplaying() {
    }

    @JavascriptInterface
    fun onPlayerStateChangedToUnstartedOrAdsDisplayingPlayer2() {
    }

    /**
     * Returns true only when the screen is on and the device is either not keyguard-locked or
     * below API 26. Example: screen on, locked, API 25 gives true. Screen off gives false, the
     * power-saver dialog, a layout update and a scheduled screen check.
     */
    @JavascriptInterface
    fun onPlaying(position: Int, duration: Int): Boolean {
        var result = false
        if (!player.playing) {
            player.playing = true
            PlayerService.activeController?.let {
                FloatingPlayer.mainHandler.post(ViewUpdateRunnable(it, 2))
            }
            PlayerService.activeController?.notifyPlayerPlay()
        }
        // The seek bar must be set before playback reports progress, or this throws.
        player.seekBar!!.progress = position
        player.position = position

        val posStr = ElapsedTime.format(position)
        val durStr = ElapsedTime.format(duration)

        // The text views are only set in fullscreen by ViewUpdateTask, so the text update is
        // skipped otherwise.
        if (player.textViewDuration != null && player.textViewPosition != null) {
            player.post(MultiTaskRunnable(this, posStr, durStr, 1))
        }

        // While the player view is hidden, a mode-0 view update jumps ahead of queued work and the
        // controller is told playback paused. The playing flag itself stays true.
        if (TrackFilter.isPlayerViewHidden()) {
            app.playback.PlayerBridge.service?.turnOnLockFlagLockScreen10Seconds()
            PlayerService.activeController?.let {
                FloatingPlayer.mainHandler.postAtFrontOfQueue(ViewUpdateRunnable(it, 0))
            }
            PlayerService.activeController?.notifyPlayerPaused()
        }

        if (powerManager.isScreenOn) {
            if ((context.getSystemService("keyguard") as KeyguardManager).inKeyguardRestrictedInputMode()
                && Build.VERSION.SDK_INT >= 26) {
                app.playback.PlayerBridge.service?.let { playerService ->
                    playerService.turnOnLockFlagLockScreen10Seconds()
                    playerService.showPowerSaverDialog()
                }
                PlayerService.activeController?.postLayoutUpdate(true)
                PlayerService.activeController?.scheduleScreenCheck()
            } else {
                result = true
            }
        } else {
            app.playback.PlayerBridge.service?.let { playerService ->
                playerService.turnOnLockFlagLockScreen10Seconds()
                playerService.showPowerSaverDialog()
            }
            PlayerService.activeController?.postLayoutUpdate(true)
            PlayerService.activeController?.scheduleScreenCheck()
        }
        return result
    }

    @JavascriptInterface
    fun onPlayingPlayer2(position: Int, duration: Int): Boolean {
        if (!player.playingPlayer2) {
            player.playingPlayer2 = true
        }
        player.positionPlayer2 = position
        if (TrackFilter.isPlayerViewHidden()) {
            // The second player is paused through the page's own function instead of only being
            // reported as paused.
            player.post { player.loadUrl("javascript:pausePlayer2();") }
            PlayerService.activeController?.refreshLayout()
        }
        // Always true, unlike onPlaying.
        return true
    }
}
