/*
 * Draws a rounded border with corner radius 35 around a LinearLayout's children. In gradient mode
 * it is a 5 px stroke with a horizontal start-centre-end colour gradient, painted over the
 * children. In solid mode it is a single-colour filled rounded rectangle painted behind them.
 * setBorder switches between the modes, and onSizeChanged rebuilds the gradient so it spans the
 * current width.
 */
package com.at.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.freemusic.R

class GradientBorderLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, defaultStyle) {
    val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }
    val borderRect = RectF()

    /**
     * Defaults are holo orange dark for the start and the app's gray for both the centre and the
     * end.
     */
    @ColorInt val startColor: Int
    @ColorInt val centerColor: Int
    @ColorInt val endColor: Int
    var solid = false

    init {
        val a: TypedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.GradientBorderLinearLayout, 0, 0)
        try {
            startColor = a.getColor(2, ContextCompat.getColor(context, android.R.color.holo_orange_dark))

            val centerColorInit = ContextCompat.getColor(context, R.color.gray)

            centerColor = a.getColor(0, centerColorInit)
            endColor = a.getColor(1, centerColorInit)
        } finally {
            a.recycle()
        }
    }

    /**
     * In gradient mode the color argument is ignored and the gradient uses the current width. If
     * called before layout the width is 0, and onSizeChanged later replaces the shader once the
     * view is sized.
     */
    fun setBorder(color: Int, solid: Boolean) {
        this.solid = solid
        if (solid) {
            borderPaint.shader = null
            borderPaint.color = color
        } else {
            val width = getWidth().toFloat()

            val colors = intArrayOf(startColor, centerColor, endColor)

            borderPaint.shader = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)
        }

        invalidate()
    }

    /**
     * The order matters: the solid fill is drawn before the children so it sits behind them, and
     * the stroke is drawn after them so it overlays them. The stroke rectangle is inset by half
     * the stroke width so the outer edge is not clipped.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (solid) {
            borderRect.set(0f, 0f, getWidth().toFloat(), getHeight().toFloat())
        } else {
            borderRect.set(
                borderPaint.strokeWidth / 2, borderPaint.strokeWidth / 2,
                getWidth() - borderPaint.strokeWidth / 2, getHeight() - borderPaint.strokeWidth / 2
            )
        }

        if (solid) {
            borderPaint.style = Paint.Style.FILL
            canvas.drawRoundRect(borderRect, 35f, 35f, borderPaint)
        }

        super.dispatchDraw(canvas)

        if (!solid) {
            borderPaint.style = Paint.Style.STROKE
            canvas.drawRoundRect(borderRect, 35f, 35f, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = getWidth().toFloat()

        val colors = intArrayOf(startColor, centerColor, endColor)

        // Resizing restores the gradient shader unless a solid colour was set.
        if (!solid) borderPaint.shader = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)

        // With a 5 px stroke on a 200 by 100 view, the rectangle runs from (2.5, 2.5) to (197.5,
        // 97.5).
        borderRect.set(
            borderPaint.strokeWidth / 2, borderPaint.strokeWidth / 2,
            w - borderPaint.strokeWidth / 2, h - borderPaint.strokeWidth / 2
        )
    }

    companion object {
        /**
         * Passed as defStyleAttr, where 0 means no default style attribute is consulted.
         */
        const val defaultStyle = 0
    }
}
