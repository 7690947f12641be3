/*
 * A Runnable that applies a fullscreen or windowed switch to the floating player's controls.
 * Fullscreen schedules two display updates, 100 ms and 200 ms later, with the fullscreen display
 * size. It also wires the web view to the service's position, duration and seek views so playback
 * progress reaches them. Windowed mode stops the unlock check, narrows the right margins and calls
 * onWindowShown. Both paths end with a play-state change broadcast.
 */
package app.webplayer

import android.widget.RelativeLayout
import app.constants.UiUtil

/**
 * mMode 0 switches the floating player between fullscreen and windowed using mOrientation. Any
 * other mode does nothing.
 */
class ViewUpdateTask(private val mTarget: Any, private val mOrientation: Boolean, private val mMode: Int) : Runnable {
    override fun run() {
        when (mMode) {
            0 -> {
                // In mode 0 the target must be a FloatingPlayer, or the cast throws.
                val target = mTarget as FloatingPlayer
                // Stored first, so the branch below and later LayoutUpdateTask runs see the new
                // mode.
                target.fullscreenActive = mOrientation

                if (target.fullscreenActive) {
                    val displaySize = UiUtil.getDisplaySize(target.playerService, true)
                    FloatingPlayer.mainHandler.postDelayed(DisplayUpdateRunnable(target, displaySize, 5), 100L)
                    FloatingPlayer.mainHandler.postDelayed(DisplayUpdateRunnable(target, displaySize, 6), 200L)

                    target.webPlayerView?.setOnTouchListener(target.screenStateListener)
                    target.webPlayerView?.let {
                        it.textViewPosition = target.positionText
                        it.textViewDuration = target.durationText
                        it.seekBar = target.seekBar
                    }

                    // Fullscreen margins are 60 dp left and 200 dp right, against 100 dp in
                    // windowed mode. marginEnd is set too because a defined end margin takes
                    // precedence over the right margin.
                    val seekLayout = target.seekBar!!.layoutParams as RelativeLayout.LayoutParams
                    seekLayout.let {
                        it.setMargins(UiUtil.dpToPx(target.playerService, 60), 0, UiUtil.dpToPx(target.playerService, 200), UiUtil.dpToPx(target.playerService, 10))
                        it.marginEnd = UiUtil.dpToPx(target.playerService, 200)
                        // Reassigning the params is what makes the view lay out again with the new
                        // margins.
                        target.seekBar?.layoutParams = it
                    }

                    // The duration text sits 150 dp from the end in fullscreen and 50 dp in
                    // windowed mode, 13 dp above the bottom in both.
                    val durationLayout = target.durationText!!.layoutParams as RelativeLayout.LayoutParams
                    durationLayout.let {
                        it.setMargins(0, 0, UiUtil.dpToPx(target.playerService, 150), UiUtil.dpToPx(target.playerService, 13))
                        it.marginEnd = UiUtil.dpToPx(target.playerService, 150)
                        target.durationText?.layoutParams = it
                    }
                } else {
                    target.stopUnlockCheck()

                    val seekLayout = target.seekBar!!.layoutParams as RelativeLayout.LayoutParams
                    seekLayout.let {
                        it.setMargins(UiUtil.dpToPx(target.playerService, 60), 0, UiUtil.dpToPx(target.playerService, 100), UiUtil.dpToPx(target.playerService, 10))
                        it.marginEnd = UiUtil.dpToPx(target.playerService, 100)
                        target.seekBar?.layoutParams = it
                    }

                    val durationLayout = target.durationText!!.layoutParams as RelativeLayout.LayoutParams
                    durationLayout.let {
                        it.setMargins(0, 0, UiUtil.dpToPx(target.playerService, 50), UiUtil.dpToPx(target.playerService, 13))
                        it.marginEnd = UiUtil.dpToPx(target.playerService, 50)
                        target.durationText?.layoutParams = it
                    }

                    target.onWindowShown()
                }

                // Sent after either branch, so listeners learn of the change whichever way the
                // switch went.
                target.playerService.notifyChange("com.atp.playstatechanged.not.sticky")
            }
            // The other modes were the audio event dispatcher's library lambdas, which stay out.
            else -> Unit
        }
    }
}
