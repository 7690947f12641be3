package com.cydaria.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.playback.PlayerBridge
import app.telbelio.DoubleTapCallback
import app.telbelio.seekToBound
import app.telbelio.seekToPosition
import app.telbelio.seekToStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The double-tap seek overlay of the floating player (R.id.ytOverlay), fed by DoubleTapPlayerView:
 * a tap on the left half goes back, on the right half forward, SEEK_STEP_MS at a time, and the
 * seconds gathered in the running sequence are shown on that side.
 */
class DoubleTelbeLio @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DoubleTapCallback {

    /**
     * Translucent white, so the video stays visible under the growing circle.
     */
    private val circle = CircleClipTapView(context)
    private val secondsView = SecondsView(context)
    private var forward = true

    init {
        addView(circle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(secondsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        // Stays hidden until the first tap of a sequence.
        visibility = View.INVISIBLE
    }

    override fun onTap(x: Float, y: Float) {
        circle.centerX = x
        circle.centerY = y
        step(x)
    }

    /** The double tap's second press starts the sequence; its release (onTap) makes the first step. */
    override fun onSeek(x: Float) {}

    private fun step(x: Float) {
        // A tap exactly on the middle counts as backward.
        val toForward = x > width / 2f
        // Changing side starts a new count.
        if (toForward != forward || visibility != View.VISIBLE) secondsView.seconds = 0
        forward = toForward
        (secondsView.layoutParams as LayoutParams).gravity =
            Gravity.CENTER_VERTICAL or if (forward) Gravity.END else Gravity.START
        secondsView.seconds += (SEEK_STEP_MS / 1000).toInt()
        // Only a sequence's first step starts the bubble loop; later taps just add seconds.
        if (visibility != View.VISIBLE) secondsView.start()
        visibility = View.VISIBLE
        // Gravity was changed on the existing params, so a relayout is needed to move the text to
        // the other side.
        requestLayout()
        // Without a service the count still shows, but no seek happens.
        val dispatcher = PlayerBridge.service?.dispatcher ?: return
        val step = if (forward) SEEK_STEP_MS else -SEEK_STEP_MS
        GlobalScope.launch(dispatcher) {
            // Read again inside the coroutine, since the service may be gone by the time the
            // dispatcher runs it.
            val service = PlayerBridge.service ?: return@launch
            val target = service.currentTrackProgress() + step
            val duration = service.duration()
            // At 5 s, going back gives −5 s, so seek to the start. At 95 s of 100 s, going forward
            // gives 105 s, so seek to the bound. A duration of 0 skips the end clamp.
            when {
                target <= 0L -> seekToStart()
                duration in 1 until target -> seekToBound(duration)
                else -> seekToPosition(target)
            }
        }
    }

    override fun onPress() {
        circle.invalidate()
    }

    /**
     * Resetting here means the next step starts a fresh count and restarts the loop.
     */
    override fun onHide() {
        visibility = View.INVISIBLE
        secondsView.stop()
        secondsView.seconds = 0
    }

    companion object {
        const val SEEK_STEP_MS = 10_000L
    }
}
