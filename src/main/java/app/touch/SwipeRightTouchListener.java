/*
 * Calls the listener's a() after a rightward horizontal swipe, using view-local coordinates. DOWN
 * stores the start x and clears the moved flag. MOVE tracks the latest x and sets the flag once it
 * is more than 10 px from the start. UP measures from the start to the last MOVE position.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import core.DurationFormatter;

import util.DimensionUtils;

import interact.InteractListener;

public final class SwipeRightTouchListener implements View.OnTouchListener {
    public float currentX;
    public float downX;
    public boolean moved;
    public InteractListener listener;

    public SwipeRightTouchListener(InteractListener onInteractListener) {
        this.listener = onInteractListener;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        int swipeDistance;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.moved = false;
                break;
            case MotionEvent.ACTION_UP:
                if (this.moved) {
                    // Uses currentX from the last MOVE, not the release point. getSwipeDistance of
                    // the pixel gap must exceed 5.
                    swipeDistance = DimensionUtils.getSwipeDistance(DurationFormatter.getContext(), Math.abs(this.currentX - this.downX));
                    if (this.currentX > this.downX && swipeDistance > 5 && this.listener != null) {
                        ((InteractViewContainer) this.listener).a();
                        break;
                    }
                    break;
                }
                // A release that never moved past 10 px is returned unconsumed.
                return false;
            case MotionEvent.ACTION_MOVE:
                this.currentX = motionEvent.getX();
                if (Math.abs(this.currentX - this.downX) > 10.0f) {
                    // Once set, moved stays true until the next DOWN, even if the finger returns
                    // toward the start.
                    this.moved = true;
                    break;
                }
                break;
        }
        return true;
    }
}
