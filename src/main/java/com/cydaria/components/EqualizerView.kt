/*
 * Draws three bars whose heights are fractions of the view's height. startAnimating runs an
 * endlessly reversing animator that rewrites those fractions and redraws; stopAnimating cancels
 * it, and leaving the window stops it too.
 */
package com.cydaria.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The playing row's indicator: three bars that rise and fall while its track plays. */
class EqualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(76, 175, 80) }
    private val levels = floatArrayOf(0.4f, 0.8f, 0.6f)
    private var animator: ValueAnimator? = null

    fun startAnimating() {
        // A second start while running keeps the single animator, so update listeners are never
        // stacked.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                val f = it.animatedValue as Float
                // f runs 0 to 1 and back every 600 ms, so bar 0 spans 0.2–1.0, bar 1 1.0–0.3 and
                // bar 2 0.3–0.8; for example, f = 0.5 gives 0.6, 0.65 and 0.55.
                levels[0] = 0.2f + 0.8f * f
                levels[1] = 1f - 0.7f * f
                levels[2] = 0.3f + 0.5f * f
                invalidate()
            }
            start()
        }
    }

    fun stopAnimating() {
        animator?.cancel()
        // Clearing lets a later start build a fresh animator; the bars keep their last heights.
        animator = null
        invalidate()
    }

    override fun onDetachedFromWindow() {
        stopAnimating()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // The width is split into five equal slots, three bars and two gaps; for example, width 50
        // gives bars 10 wide starting at 0, 20 and 40.
        val barWidth = width / (levels.size * 2 - 1f)
        for (i in levels.indices) {
            val left = i * 2 * barWidth
            // Bars grow up from the bottom edge, so a level of 1 fills the full height.
            canvas.drawRect(left, height * (1 - levels[i]), left + barWidth, height.toFloat(), paint)
        }
    }
}
