/*
 * Re-adds the active controller's floating view to the window with FloatingPlayer's overlay type.
 * This happens when the keyguard is in restricted input mode or when the view is not attached.
 */
package app.playback

import android.app.KeyguardManager
import android.content.Context
import android.view.WindowManager
import app.webplayer.FloatingPlayer
import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService

object KeyguardCheckRunnable : Runnable {
    override fun run() {
        val controller = PlayerService.activeController ?: return
        synchronized(controller) {
            // Nothing happens without a floating view or when Options.pip is set.
            if (controller.floatingView != null && !Options.pip) {
                if (controller.floatingView!!.parent != null) {
                    val km = controller.playerService.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    // An attached view is left alone while the keyguard is not restricting input.
                    if (!km.inKeyguardRestrictedInputMode()) return
                    controller.removeFromWindow(controller.floatingView)
                }
                (controller.floatingView!!.layoutParams as? WindowManager.LayoutParams)?.let {
                    it.type = FloatingPlayer.overlayTypeNew
                    controller.attachToWindow()
                }
            }
        }
    }
}
