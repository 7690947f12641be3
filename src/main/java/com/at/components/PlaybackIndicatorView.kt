/*
 * Shows three equal-width white bars side by side that bounce like an equalizer by animating their
 * scaleY. The bars and the AnimatorSet are created lazily through BarLazyInitializer instances
 * keyed 1 to 3 for the bars and 0 for the animation. init adds the three bars, which forces their
 * creation. startAnimation and pauseAnimation start, resume or pause the shared set.
 */
package com.at.components

import V4.BarLazyInitializer
import W5.ViewUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

class PlaybackIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val barMargin: Int = ViewUtils.dime(context, 2)
    /**
     * Bars scale about a point 30 dp from their top, for example 60 px at density 2.
     */
    val barPivotY: Float = context.resources.displayMetrics.density * 30

    private val bar1Lazy = lazy(BarLazyInitializer(this, 1))
    private val bar1: View by bar1Lazy
    private val bar2Lazy = lazy(BarLazyInitializer(this, 2))
    private val bar2: View by bar2Lazy
    private val bar3Lazy = lazy(BarLazyInitializer(this, 3))
    private val bar3: View by bar3Lazy
    private val animationLazy = lazy(BarLazyInitializer(this, 0))
    private val animation: AnimatorSet by animationLazy
    /**
     * MATCH_PARENT width with weight 1.0 makes the three bars share the row equally, and the right
     * margin leaves gaps between them. In layout preview the view is returned unstyled.
     */
    fun createBar(): View {
        val bar1 = View(
            getContext()
        )
        if (!bar1.isInEditMode) {
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f
            )
            params.setMargins(0, 0, barMargin, 0)
            bar1.layoutParams = params
            bar1.pivotY = barPivotY
            bar1.setBackgroundColor(Color.WHITE)
        }
        return bar1
    }

    /**
     * Starts the set the first time and resumes it after a pause, so a repeat call while running
     * does nothing.
     */
    fun startAnimation() {
        if (!animation.isStarted) animation.start()
        if (animation.isPaused) animation.resume()
    }

    /**
     * Pauses only a set that is currently running.
     */
    fun pauseAnimation() {
        if (animation.isRunning && animation.isStarted) animation.pause()
    }

    init {
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOrientation(HORIZONTAL)

        // Reading bar1 here triggers its lazy creation before it is added.
        addView(bar1)
        addView(bar2)
        addView(bar3)
    }

    companion object {
        /**
         * Each bar gets 26 scale keyframes spread evenly over the set's 5000 ms with linear
         * timing, which is 200 ms per segment. Each bar has a different sequence, so the bars move
         * out of step.
         */
        fun createAnimation(view: PlaybackIndicatorView): AnimatorSet {
            val anim1 = ObjectAnimator.ofFloat(
                view.bar2, "scaleY", 0.2f, 0.5f, 1f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f,
                0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f, 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1f, 0.6f, 0.7f, 0.4f, 0.1f
            )
            // An infinite repeat restarts from the first keyframe, so anim1 jumps from 0.1 back to
            // 0.2 at every loop.
            anim1.setRepeatCount(ObjectAnimator.INFINITE)

            val anim2 = ObjectAnimator.ofFloat(
                view.bar3, "scaleY", 0.6f, 0.3f, 0.2f, 0.5f, 0.7f, 1f, 0.6f, 0.5f, 1f, 0.5f,
                0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f, 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f
            )
            anim2.setRepeatCount(ObjectAnimator.INFINITE)

            val anim3 = ObjectAnimator.ofFloat(
                view.bar1, "scaleY", 0.2f, 0.3f, 0.4f, 0.1f, 0.3f, 0.4f, 0.6f, 1f, 0.7f, 0.2f,
                0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f, 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 1f, 0.8f, 0.6f, 0.4f
            )
            anim3.setRepeatCount(ObjectAnimator.INFINITE)

            val animSet = AnimatorSet()
            animSet.playTogether(anim1, anim2, anim3)
            animSet.setDuration(5000)
            animSet.setInterpolator(LinearInterpolator())
            return animSet
        }
    }
}
