/*
 * Draws a circular seek control as two stroked arcs in one centred square: a background arc over
 * the whole sweep, and a progress arc whose sweep is progress/max of it. Both arcs start at the
 * same angle and run the same way. Attributes are read once in the constructor and set the
 * geometry and the two paints, while each setter changes one field and redraws. Touches go through
 * onTouchEvent: isOnArc decides whether a press starts a drag, and progressAt turns each touch
 * point back into a value. updateProgress then clamps that value, stores it, reports it to the
 * listener and redraws.
 */
package com.cydaria.gui.components.seekark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.freemusic.R;

/**
 * A circular seek bar: an arc of sweepAngle degrees starting at startAngle (0 = top), turned by
 * arcRotation, with a progress arc over it. Dragging on the ring (or anywhere inside it when
 * touchInSide is set) moves the progress between 0 and max.
 */
public class SeekArc extends View {

    /** Told when the progress changes and when a drag starts and ends. */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    /**
     * The canvas puts 0 degrees at three o'clock and grows clockwise, so adding -90 moves the zero
     * to twelve o'clock; startAngle 0 then means the top.
     */
    private static final int ANGLE_OFFSET = -90;

    private int max = 100;
    private int progress = 0;
    private int arcRotation = 0;
    private int startAngle = 0;
    private int sweepAngle = 360;
    private boolean clockwise = true;
    private boolean touchInSide = true;
    private float arcWidth = 4f;
    private float progressWidth = 8f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        int arcColor = Color.GRAY;
        int progressColor = Color.CYAN;
        if (attrs != null) {
            // Each attribute falls back to the field's initial value when it is absent from the
            // layout, and the TypedArray has to be recycled once the reads are done.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekArc);
            max = a.getInteger(R.styleable.SeekArc_max, max);
            progress = a.getInteger(R.styleable.SeekArc_progress, progress);
            arcRotation = a.getInteger(R.styleable.SeekArc_rotation, arcRotation);
            startAngle = a.getInteger(R.styleable.SeekArc_startAngle, startAngle);
            sweepAngle = a.getInteger(R.styleable.SeekArc_sweepAngle, sweepAngle);
            clockwise = a.getBoolean(R.styleable.SeekArc_clockwise, clockwise);
            touchInSide = a.getBoolean(R.styleable.SeekArc_touchInside, touchInSide);
            arcWidth = a.getDimension(R.styleable.SeekArc_arcWidth, arcWidth);
            progressWidth = a.getDimension(R.styleable.SeekArc_progressWidth, progressWidth);
            arcColor = a.getColor(R.styleable.SeekArc_arcColor, arcColor);
            progressColor = a.getColor(R.styleable.SeekArc_progressColor, progressColor);
            a.recycle();
        }
        // Both paints only stroke, so drawArc with useCenter false draws a band of the given width
        // along the circle rather than a filled wedge.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(arcWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressWidth);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    /** A max below the current progress pulls the progress down to it. */
    public void setMax(int max) {
        // A negative max becomes 0, and then onDraw draws no progress arc and progressAt always
        // yields 0; the listener is not told when the progress is pulled down here.
        this.max = Math.max(0, max);
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Goes through the same clamping as a drag but reports fromUser as false; the listener is
     * called even when the value did not change.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getArcRotation() {
        return arcRotation;
    }

    public void setArcRotation(int arcRotation) {
        this.arcRotation = arcRotation;
        invalidate();
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setTouchInSide(boolean touchInSide) {
        this.touchInSide = touchInSide;
    }

    private void updateProgress(int value, boolean fromUser) {
        // Example with max 100: -5 becomes 0 and 130 becomes 100, and the listener receives the
        // clamped value rather than the requested one.
        int clamped = Math.max(0, Math.min(max, value));
        progress = clamped;
        if (listener != null) {
            listener.onProgressChanged(this, clamped, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each stroke is centred on the arc's path, so insetting by the wider width keeps both
        // strokes inside the view; for example, a 200x300 view with widths 4 and 8 gives size 184,
        // left 8 and top 58.
        float inset = Math.max(arcWidth, progressWidth);
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        // A view too small to hold the strokes draws nothing at all.
        if (size <= 0) return;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        // Example: startAngle 0 with rotation 0 gives -90, the top; startAngle 45 with rotation 90
        // gives 45 degrees on the canvas.
        float arcStart = startAngle + ANGLE_OFFSET + arcRotation;
        float direction = clockwise ? 1f : -1f;
        canvas.drawArc(arcRect, arcStart, direction * sweepAngle, false, arcPaint);
        // A max of 0 would divide by zero, so no progress is drawn; progress is cast to float
        // before dividing, so 25 of 100 on a 360 sweep gives 90 degrees rather than an integer 0.
        float progressSweep = max == 0 ? 0f : (float) progress / max * sweepAngle;
        canvas.drawArc(arcRect, arcStart, direction * progressSweep, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press off the ring returns false, so this view gets no MOVE or UP for that
                // gesture; a press on the ring jumps the progress straight to the touched point.
                if (!isOnArc(event.getX(), event.getY())) return false;
                if (listener != null) listener.onStartTrackingTouch();
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are not checked against isOnArc, so once a drag has started it follows the
                // finger anywhere, and angles past the sweep keep the last progress.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the drag for the listener, and neither of them changes
                // the progress.
                if (listener != null) listener.onStopTrackingTouch();
                setPressed(false);
                return true;
            default:
                return false;
        }
    }

    /** Touches inside the ring count only with touchInSide; the ring itself always counts. */
    private boolean isOnArc(float x, float y) {
        // Distance is measured from the view's centre against half the shorter side, which is
        // larger than the drawn radius because onDraw insets the arc; in a 200-wide view with
        // widths 4 and 8 the ring is 32, so with touchInSide off only distances from 68 to 100
        // count.
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = Math.max(arcWidth, progressWidth) * 4;
        return distance <= radius && (touchInSide || distance >= radius - ring);
    }

    /** The progress at a touch point: its angle along the arc, as a share of sweepAngle. */
    private int progressAt(float x, float y) {
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        // Degrees clockwise from the top.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - ANGLE_OFFSET - arcRotation;
        // For a counter-clockwise arc the angle is mirrored before the start is removed, so the
        // distance is measured along the drawn direction from the drawn start.
        if (!clockwise) angle = -angle;
        angle -= clockwise ? startAngle : -startAngle;
        // Java's % keeps the sign, so -30 first stays -30, adding 360 gives 330, and the second %
        // turns an exact 360 back into 0; the result always lies in [0, 360).
        angle = ((angle % 360) + 360) % 360;
        // A touch in the gap of a partial arc leaves the progress unchanged, as does any sweep of
        // 0 or less; with sweep 270 and max 100, a touch 135 degrees past the start gives
        // round(0.5 * 100) = 50, and one at 300 degrees keeps the old value.
        if (sweepAngle <= 0 || angle > sweepAngle) return progress;
        return (int) Math.round(angle / sweepAngle * max);
    }
}
