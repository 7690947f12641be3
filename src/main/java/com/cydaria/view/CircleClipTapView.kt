package com.cydaria.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The circle that grows from the tapped point of a double-tap seek; ViewAnimationListener kind 0
 * moves currentRadius from minRadius to maxRadius and redraws.
 */
class CircleClipTapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var minRadius: Float = 0f
    var maxRadius: Float = 0f
    var currentRadius: Float = 0f
    var centerX: Float = 0f
    var centerY: Float = 0f

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x40FFFFFF }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Radii follow the view size. On 1080×600 the circle grows from 60 px (10% of the shorter
        // side) to 540 px (half the longer side).
        minRadius = minOf(w, h) * 0.1f
        maxRadius = maxOf(w, h) * 0.5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX, centerY, currentRadius, circlePaint)
    }
}
