/*
 * Draws a RatingBar's stars itself. onMeasure fixes the view size and a per-star size in radius.
 * onDraw builds a single star path, or a circle when starPoints is 0, then shifts and paints that
 * same path once per star. The fill comes from a BitmapShader split at the rating's share of the
 * width into a start-colour part and an end-colour part, so a fractional rating colours part of
 * one star. Pressing swaps in the pressed fill colours and a single outline colour. A negative
 * stroke width is replaced in onMeasure by one derived from the star size.
 */
package com.at.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.RatingBar
import io.freemusic.R
import kotlin.math.cos
import kotlin.math.sin

class FlexibleRatingBar(context: Context, attrs: AttributeSet?) : RatingBar(context, attrs) {
    private var filledColor: Int
    private var emptyColor: Int
    /**
     * Outline colour for every star while the bar is pressed, whatever the rating.
     */
    protected var pressedColor: Int

    /**
     * Fill for the rated part of the width; endColor fills the rest.
     */
    private var startColor: Int
    private val endColor: Int
    private var pressedStartColor: Int
    private val pressedEndColor: Int

    // Number of points of the drawn star shape; 0 draws a circle
    private var starPoints: Int
    /**
     * Degrees applied through preRotate; a value of 0 skips both the scaling and the rotation in
     * onDraw.
     */
    private val rotation: Int
    /**
     * Pixel width of the outline. The default of -1 means it is computed from the radius in
     * onMeasure.
     */
    private var strokeWidth: Int

    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private var starPath = Path()

    private val bounds = RectF()
    private val transform = Matrix()
    /**
     * Outer-to-inner radius ratio of the star, so an outer radius of 40 px gives inner vertices
     * about 18.2 px from the centre.
     */
    private val ratio = 2.2f

    /**
     * Set in onMeasure and used as the full extent of the shape: the oval is radius by radius, and
     * star points sit radius/2 from the centre.
     */
    private var radius = 0f

    private val density: Float
    private var gradientBitmap: Bitmap? = null

    init {
        // The indices given to getInteger are positions within the FlexibleRatingBar styleable
        // array, so they must follow its declared attribute order.
        @SuppressLint("Recycle") val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FlexibleRatingBar, 0, 0
        )
        try {
            filledColor = array.getInteger(5, Color.rgb(17, 17, 17))
            emptyColor = array.getInteger(4, Color.rgb(97, 97, 97))
            pressedColor = array.getInteger(6, Color.rgb(255, 183, 77))
            startColor = array.getInteger(1, Color.rgb(255, 152, 0))
            endColor = array.getInteger(0, 0x00000000)
            pressedStartColor = array.getInteger(3, Color.rgb(255, 183, 77))
            pressedEndColor = array.getInteger(2, 0x00000000)
            starPoints = array.getInteger(8, 5)
            rotation = array.getInteger(7, 0)
            strokeWidth = array.getDimension(9, -1f).toInt()
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            array.recycle()
        }

        fillPaint.isAntiAlias = true

        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.isAntiAlias = true

        this.density = resources.displayMetrics.density
    }

    /**
     * part1Width is the rated share of the view width. A rating of 3.5 of 5 stars on 500 px gives
     * 350 px of startColor and 150 px of endColor. Because star 4 is centred at x = 350, the
     * colour boundary runs through its middle.
     */
    private fun createStarShader(startColor: Int, endColor: Int): BitmapShader {
        val part1Width = (rating * width / numStars).toInt()

        // Bitmaps cannot have zero width, so a rating of 0 or a full rating takes the
        // single-colour branch below.
        if (part1Width > 0 && width - part1Width > 0) {
            val starShapeBitmap = Bitmap.createBitmap(part1Width, getHeight(), Bitmap.Config.ARGB_8888)
            starShapeBitmap.eraseColor(startColor)
            val backgroundBitmap = Bitmap.createBitmap(width - part1Width, getHeight(), Bitmap.Config.ARGB_8888)
            backgroundBitmap.eraseColor(endColor)
            gradientBitmap =
                Bitmap.createBitmap(starShapeBitmap.getWidth() + backgroundBitmap.getWidth(), starShapeBitmap.getHeight(), Bitmap.Config.ARGB_8888)
            if (gradientBitmap != null) {
                val canvas = Canvas(gradientBitmap!!)
                canvas.drawBitmap(starShapeBitmap, 0f, 0f, null)
                canvas.drawBitmap(backgroundBitmap, starShapeBitmap.getWidth().toFloat(), 0f, null)
            }
        } else {
            gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A zero share paints everything endColor, and a full share paints everything
            // startColor.
            if (gradientBitmap != null) gradientBitmap!!.eraseColor(if (part1Width <= 0) endColor else startColor)
        }

        // The shader is in canvas coordinates, so the colour split follows each star's x position
        // across the whole bar. CLAMP repeats the edge pixels beyond the bitmap.
        return BitmapShader(gradientBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val startShader = createStarShader(startColor, endColor)
        val pressedStartShader = createStarShader(pressedStartColor, pressedEndColor)
        if (isPressed) fillPaint.shader = pressedStartShader
        else fillPaint.shader = startShader

        // Clears the path left offset onto the last star by the previous frame before it is
        // rebuilt at the origin.
        starPath.rewind()

        if (starPoints == 0) {
            starPath.addOval(RectF(0f, 0f, radius, radius), Path.Direction.CW)
            starPath.close()
        } else {
            // The star is centred at (outerRadius, outerRadius), so it fits a radius-by-radius
            // box.
            val outerRadius = radius / 2.0f
            val innerRadius = outerRadius / ratio
            // Five points give a 72° step, with outer vertices at 0°, 72°, … and inner vertices
            // half a step later at 36°, 108°, ….
            val step = Math.toRadians((360.0f / starPoints).toDouble()).toFloat()

            val halfStep = step / 2.0f

            starPath.fillType = Path.FillType.EVEN_ODD
            // Angle 0 maps to (outerRadius, 0), the top point, because coordinates are the centre
            // minus sin and cos.
            starPath.moveTo(outerRadius, 0f)

            var current = 0.0
            while (current < (Math.PI * 2f).toFloat()) {
                starPath.lineTo(
                    (outerRadius - outerRadius * sin(current)).toFloat(),
                    (outerRadius - outerRadius * cos(current)).toFloat()
                )
                starPath.lineTo(
                    (outerRadius - innerRadius * sin(halfStep + current)).toFloat(),
                    (outerRadius - innerRadius * cos(halfStep + current)).toFloat()
                )
                current += step.toDouble()
            }
            starPath.close()
        }

        // Scales the shape so 1.15 times its larger side equals radius, then rotates it about the
        // origin. The per-star offset below recentres by bounds, so the pivot does not matter.
        if (rotation != 0) {
            starPath.computeBounds(bounds, true)
            val side = 1.15f * Math.max(bounds.height(), bounds.width())
            transform.setScale(radius / side, radius / side)
            transform.preRotate(rotation.toFloat())
            starPath.transform(transform)
        }

        // Each pass measures the path's current bounds and shifts it by the difference, so star i
        // is centred at width*(i+0.5)/numStars. For 5 stars on 500 px the centres are 50, 150,
        // 250, 350 and 450.
        for (i in 0..<numStars) {
            // Compares index with the float rating, so a rating of 3.5 gives filled outlines to
            // indices 0 to 3.
            strokePaint.color = if (isPressed) pressedColor else (if (i < rating) filledColor else emptyColor)

            starPath.computeBounds(bounds, true)
            starPath.offset(
                width * (i + 0.5f) / numStars - bounds.centerX(),
                height / 2 - bounds.centerY()
            )
            canvas.drawPath(starPath, fillPaint)
            canvas.drawPath(starPath, strokePaint)
        }
    }

    /**
     * The desired width is 50 dp per star; 5 stars at density 2 gives 500 px. AT_MOST caps it and
     * EXACTLY replaces it. The height defaults to one star slot unless it is exact.
     */
    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = (50 * this.density * numStars).toInt()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        when (widthMode) {
            MeasureSpec.AT_MOST -> width = Math.min(width, widthSize)
            MeasureSpec.EXACTLY -> width = widthSize
        }
        when (heightMode) {
            MeasureSpec.AT_MOST -> height = Math.min(height, width / numStars)
            MeasureSpec.EXACTLY -> {}
            else -> height = width / numStars
        }
        // With a width of 500 px, 5 stars and a height of 100 px, radius becomes 100. The stroke
        // is then 100/15 = 6, and the final radius is 100 − 6 − 30 = 64.
        this.radius = Math.min(height, width / numStars).toFloat()

        if (strokeWidth < 0) strokeWidth = (this.radius / 15).toInt()
        strokePaint.strokeWidth = strokeWidth.toFloat()

        this.radius = this.radius - strokeWidth - 30.0f
        setMeasuredDimension(width, height)
    }
}
