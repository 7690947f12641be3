/*
 * Draws a circular progress ring: a dimmed full circle as the track, plus an arc in the main
 * colour swept clockwise from the top in proportion to progress divided by maxVal. The constructor
 * reads stroke width, progress, colour and range from XML attributes and builds two stroke paints,
 * which the setters keep in step. onMeasure forces a square size and insets the drawing bounds by
 * half the stroke. setProgressWithAnimation animates the progress property, which goes through
 * setProgress on each frame.
 */
package com.cydaria.view;

import app.constants.RadioHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class CircleProgressBar extends View {
    /**
     * In Canvas angles, 0 points right and positive angles turn clockwise, so -90 starts the arc
     * at the top of the circle.
     */
    public final int startAngle = -90;
    public float progress;
    public float strokeWidth = 4.0f;
    public int maxVal = 100;
    public int minVal;
    public int color = -12303292;
    /**
     * Holds the oval bounds shared by the track and the arc. It is filled in onMeasure and stays
     * empty until the first measure pass.
     */
    public RectF bounds = new RectF();
    public Paint backgroundPaint;
    public Paint progressPaint;

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        new LinkedHashMap();
        // Indexes 0 to 4 below are positions within RadioHelper.progressStyleable, and each read
        // falls back to the field's initial value when the attribute is absent.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet,
                RadioHelper.progressStyleable, 0, 0);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes,
                "context.theme.obtainStyl\u2026           0, 0\n        )");
        try {
            this.strokeWidth = obtainStyledAttributes.getDimension(3,
                    this.strokeWidth);
            this.progress = obtainStyledAttributes.getFloat(0,
                    this.progress);
            this.color = obtainStyledAttributes.getInt(4, this.color);
            this.minVal = obtainStyledAttributes.getInt(2, this.minVal);
            this.maxVal = obtainStyledAttributes.getInt(1, this.maxVal);
        } finally {
            // Runs even if a read throws, because a TypedArray has to be recycled after use.
            obtainStyledAttributes.recycle();
        }
        Paint paint = new Paint(1);
        this.backgroundPaint = paint;
        // The track takes the dimmed colour so the full-colour progress arc stands out against it;
        // both paints use the same stroke width.
        paint.setColor(dimColor(this.color));
        Paint paint2 = this.backgroundPaint;
        Intrinsics.checkNotNull(paint2);
        paint2.setStyle(Paint.Style.STROKE);
        Paint paint3 = this.backgroundPaint;
        Intrinsics.checkNotNull(paint3);
        paint3.setStrokeWidth(this.strokeWidth);
        Paint paint4 = new Paint(1);
        this.progressPaint = paint4;
        paint4.setColor(this.color);
        Paint paint5 = this.progressPaint;
        Intrinsics.checkNotNull(paint5);
        paint5.setStyle(Paint.Style.STROKE);
        Paint paint6 = this.progressPaint;
        Intrinsics.checkNotNull(paint6);
        paint6.setStrokeWidth(this.strokeWidth);
    }

    public final int dimColor(int i) {
        // Keeps red, green and blue and scales only the alpha to 30 percent. For an opaque colour,
        // alpha 255 becomes round(76.5) = 77.
        return Color.argb(Math.round(Color.alpha(i) * 0.3f), Color.red(i), Color.green(i),
                Color.blue(i));
    }

    public final int getColor() {
        return this.color;
    }

    public final int getMaxVal() {
        return this.maxVal;
    }

    public final int getMinVal() {
        return this.minVal;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RectF rectF = this.bounds;
        Intrinsics.checkNotNull(rectF);
        Paint paint = this.backgroundPaint;
        Intrinsics.checkNotNull(paint);
        canvas.drawOval(rectF, paint);
        // Sweep is 360 * progress / maxVal. With progress 25 and maxVal 100 this is 90 degrees, a
        // quarter ring clockwise from the top. It is computed in float, so a maxVal of 0 yields an
        // infinite or NaN sweep instead of throwing.
        float scaled = 360 * this.progress;
        int max = this.maxVal;
        float sweepAngle = scaled / max;
        RectF arcBounds = this.bounds;
        Intrinsics.checkNotNull(arcBounds);
        float start = this.startAngle;
        Paint paint2 = this.progressPaint;
        Intrinsics.checkNotNull(paint2);
        // Passing false for useCenter strokes only the arc outline instead of a pie wedge.
        canvas.drawArc(arcBounds, start, sweepAngle, false, paint2);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the width and height the specs allow; for example, 300 by 200
        // gives a 200 by 200 view.
        int size = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int min = Math.min(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), size);
        setMeasuredDimension(min, min);
        RectF rectF = this.bounds;
        Intrinsics.checkNotNull(rectF);
        float origin = 0;
        float stroke = this.strokeWidth;
        float divisor = 2;
        float side = min;
        // Insetting by half the stroke keeps the whole stroke inside the view. A stroke of 4 on a
        // side of 200 gives bounds from 2,2 to 198,198.
        rectF.set((stroke / divisor) + origin, (stroke / divisor) + origin, side - (stroke / divisor), side - (stroke / divisor));
    }

    public final void setColor(int i) {
        this.color = i;
        Paint paint = this.backgroundPaint;
        Intrinsics.checkNotNull(paint);
        paint.setColor(dimColor(i));
        Paint paint2 = this.progressPaint;
        Intrinsics.checkNotNull(paint2);
        paint2.setColor(i);
        invalidate();
        requestLayout();
    }

    public final void setMaxVal(int i) {
        // Only triggers a redraw; the next onDraw divides by the new maxVal.
        this.maxVal = i;
        invalidate();
    }

    public final void setMinVal(int i) {
        this.minVal = i;
        invalidate();
    }

    public final void setProgress(float f) {
        this.progress = f;
        invalidate();
    }

    public final void setProgressWithAnimation(float f) {
        // ObjectAnimator reaches setProgress and getProgress through the name "progress". With a
        // single target value, it animates from the current progress to f over 1.5 seconds with
        // deceleration, and each frame calls setProgress and so invalidate.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "progress", f);
        ofFloat.setDuration(1500L);
        ofFloat.setInterpolator(new DecelerateInterpolator());
        ofFloat.start();
    }

    public final void setStrokeWidth(float f) {
        this.strokeWidth = f;
        Paint paint = this.backgroundPaint;
        Intrinsics.checkNotNull(paint);
        paint.setStrokeWidth(f);
        Paint paint2 = this.progressPaint;
        Intrinsics.checkNotNull(paint2);
        paint2.setStrokeWidth(f);
        invalidate();
        // Re-running onMeasure recomputes the bounds inset so it matches the new stroke width.
        requestLayout();
    }
}
