/*
 * Keeps each band's level in decibels and maps it to a point: x spreads evenly between the
 * paddings, and y runs linearly from maxLevel at the top to minLevel at the bottom. onDraw joins
 * the points with a path and marks each with a dot. onTouchEvent picks the band nearest the finger
 * on down, then sets that band's level from the finger's height on each event until up or cancel,
 * redrawing and notifying the listener. Levels set through the setters never reach the listener;
 * only drags do. The setters copy the arrays passed in.
 */
package com.cydaria.gui.equalizer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The equalizer's response curve: one point per band, in decibels between [minLevel] and
 * [maxLevel], spread evenly across the width. Dragging a point changes that band's level and
 * reports it to [bandChangeListener].
 */
class EqSurface @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnBandChangeListener {
        fun onBandChanged(band: Int, level: Float)
    }

    var minLevel = -15f
    var maxLevel = 15f
    var bandChangeListener: OnBandChangeListener? = null

    /** Each band's level in decibels. */
    var bandLevels = FloatArray(0)
        private set
    private var centerFreqs = FloatArray(0)
    private var touchedBand = -1

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** The bands' center frequencies in Hz; the band count follows their number. */
    fun setCenterFreqs(freqs: FloatArray) {
        centerFreqs = freqs.copyOf()
        // copyOf keeps existing levels, drops extra bands and gives new bands 0 dB.
        if (bandLevels.size != freqs.size) bandLevels = bandLevels.copyOf(freqs.size)
        invalidate()
    }

    /** Sets every band's level at once. */
    fun setBands(levels: FloatArray) {
        // The band count becomes levels.size, even when it differs from the number of frequencies.
        bandLevels = levels.copyOf()
        invalidate()
    }

    fun setBandLevel(band: Int, level: Float) {
        // A band past the end grows the array, with skipped bands at 0 dB; band must not be
        // negative.
        if (band >= bandLevels.size) bandLevels = bandLevels.copyOf(band + 1)
        bandLevels[band] = level
        invalidate()
    }

    private fun bandX(band: Int): Float {
        val n = bandLevels.size
        // A single band sits at the middle of the full width, which also avoids dividing by n - 1
        // = 0. For example, width 300, no padding and 4 bands give x = 0, 100, 200 and 300.
        return if (n <= 1) width / 2f else paddingLeft + (width - paddingLeft - paddingRight) * band / (n - 1f)
    }

    private fun levelY(level: Float): Float {
        val span = maxLevel - minLevel
        val top = paddingTop.toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // An empty or inverted range puts every point at mid-height instead of dividing by zero.
        if (span <= 0f) return top + h / 2f
        // For example, range −15..15, no padding and height 300: level 5 gives y = 100, and level
        // 20 clamps to 15, giving the top.
        return top + h * (maxLevel - level.coerceIn(minLevel, maxLevel)) / span
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bandLevels.isEmpty()) return
        val path = Path()
        for (i in bandLevels.indices) {
            val x = bandX(i)
            val y = levelY(bandLevels[i])
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawCircle(x, y, 8f, pointPaint)
        }
        canvas.drawPath(path, linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed for disabled or empty views.
        if (!isEnabled || bandLevels.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The band nearest to the touch is the one dragged until the finger lifts.
                touchedBand = bandLevels.indices.minByOrNull { Math.abs(bandX(it) - event.x) } ?: -1
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Lifting does not change the level; it only ends the drag.
                touchedBand = -1
                return true
            }
        }
        // ACTION_DOWN falls through here, so the level jumps to the touch point at once.
        val band = touchedBand
        if (band < 0) return true
        val top = paddingTop.toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (h <= 0f) return true
        // The inverse of levelY: for example, with −15..15, no padding and height 300, y = 100
        // gives fraction 1/3 and level 5. A finger beyond the edges clamps to maxLevel or
        // minLevel.
        val fraction = ((event.y - top) / h).coerceIn(0f, 1f)
        val level = maxLevel - fraction * (maxLevel - minLevel)
        bandLevels[band] = level
        invalidate()
        bandChangeListener?.onBandChanged(band, level)
        return true
    }
}
