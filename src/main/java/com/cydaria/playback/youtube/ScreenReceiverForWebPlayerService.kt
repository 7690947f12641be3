/*
 * Handles screen-off, screen-on and user-present broadcasts for the web player. Each branch reads
 * PlayerService.activeController with !!, so a NullPointerException is thrown if no controller is
 * set when one of these broadcasts arrives.
 */
package com.cydaria.playback.youtube

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.playback.PlayerBridge
import app.webplayer.FloatingPlayer
import app.webplayer.PlayerPipRunnable

class ScreenReceiverForWebPlayerService : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_SCREEN_OFF == intent.action ) {
            // On screen off, the service may show a power saver dialog and a screen check is
            // scheduled only while playing. A layout update is posted in either case.
            PlayerBridge.service?.showPowerSaverDialog()
            val playerController = PlayerService.activeController!!
            if (playerController.isPlaying()) {
                playerController.scheduleScreenCheck()
            }
            playerController.postLayoutUpdate(true)
        } else if (Intent.ACTION_SCREEN_ON == intent.action) {
            val playerController = PlayerService.activeController!!
            val keyguardManager = playerController.playerService.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // The picture-in-picture runnable is posted only when the device is locked and the
            // floating player is visible and not suspended. The pip option must be off and the SDK
            // must be below Android O.
            if (keyguardManager.inKeyguardRestrictedInputMode()
                    && !FloatingPlayer.suspended
                    && playerController.floatingView!!.visibility == View.VISIBLE
                    && !Options.pip
            ) {
                val overlayTypeNew = FloatingPlayer.overlayTypeNew
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    FloatingPlayer.mainHandler.post(PlayerPipRunnable(playerController, overlayTypeNew))
                }
            }
        } else if (Intent.ACTION_USER_PRESENT == intent.action) {
            val playerController = PlayerService.activeController!!
            playerController.updateKeyguardState(true)
        }
    }
}
