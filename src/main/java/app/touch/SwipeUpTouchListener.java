/*
 * Calls the listener's a() after an upward swipe, working like the horizontal swipe listener but
 * on the y axis. DOWN stores the start y, MOVE tracks the latest y and marks the gesture as moved
 * beyond 10 px, and UP checks direction and distance.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import core.DurationFormatter;

import util.DimensionUtils;

import interact.InteractListener;

public final class SwipeUpTouchListener implements View.OnTouchListener {
    public float currentY;
    public float downY;
    public boolean moved;
    public int threshold;
    public InteractListener listener;

    public SwipeUpTouchListener(InteractListener onInteractListener, int threshold) {
        this.listener = onInteractListener;
        // Stored as given, with no default applied.
        this.threshold = threshold;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = motionEvent.getY();
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.moved) {
                    int swipeDistance = DimensionUtils.getSwipeDistance(DurationFormatter.getContext(), Math.abs(this.currentY - this.downY));
                    // Screen y grows downward, so a negative difference means the last MOVE
                    // position lies above the start. The derived distance must also exceed
                    // threshold.
                    if (this.currentY - this.downY < 0.0f && swipeDistance > this.threshold && this.listener != null) {
                        ((InteractViewContainer) this.listener).a();
                        break;
                    }
                    break;
                }
                // A release without a 10 px vertical move is returned unconsumed.
                return false;
            case MotionEvent.ACTION_MOVE:
                this.currentY = motionEvent.getY();
                if (Math.abs(this.currentY - this.downY) > 10.0f) {
                    this.moved = true;
                    break;
                }
                break;
        }
        return true;
    }
}
