/*
 * Tells a completed long press apart from a short tap or a drag on an interactive container. DOWN
 * resets the moved flag, records the local position and time, and may start a ring progress
 * animation. MOVE beyond 10 dp on either axis marks the gesture as moved and calls the container's
 * b(). On UP, an unmoved hold of at least 1500 ms calls the listener's a(), and a shorter hold
 * calls b().
 */
package app.touch;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.animation.RingProgressUpdateListener;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;
import com.bytedance.sdk.component.adexpress.widget.CircleLongPressView;
import com.bytedance.sdk.component.adexpress.widget.RingProgressView;

import core.DurationFormatter;

import util.DimensionUtils;

import interact.InteractListener;

public final class LongPressTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Cleared on each DOWN and set by MOVE, so after a drag it stays true until the next press.
     */
    public boolean moved;
    public InteractViewContainer container;
    public InteractListener listener;

    public LongPressTouchListener(InteractViewContainer viewContainer, InteractListener onInteractListener) {
        this.container = viewContainer;
        this.listener = onInteractListener;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downTime = System.currentTimeMillis();
                this.moved = false;
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                // The ring animates only when container field e is a CircleLongPressView and field
                // g equals "2". Its ValueAnimator sweeps 0 to 360 over ringView.g milliseconds and
                // is stored in ringView.f, replacing the earlier reference.
                if (!(this.container.e == null || !TextUtils.equals(this.container.g, "2") || !(this.container.e instanceof CircleLongPressView))) {
                    // start the ring progress animation of the long-press view
                    RingProgressView ringView = ((CircleLongPressView) this.container.e).f;
                    (ringView.f = ValueAnimator.ofFloat(0.0f, 360.0f)).setDuration(ringView.g);
                    ringView.f.addUpdateListener(new RingProgressUpdateListener(ringView));
                    ringView.f.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag already called b() during MOVE, so its release is returned unconsumed.
                if (this.moved) {
                    return false;
                }
                // Example: release after 800 ms calls b(); after 1600 ms it calls a() if a
                // listener is set and otherwise does nothing.
                if (System.currentTimeMillis() - this.downTime < 1500) {
                    this.container.b();
                    break;
                } else if (this.listener != null) {
                    ((InteractViewContainer) this.listener).a();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // The 10 dp limit is converted to pixels on each MOVE, so it scales with screen
                // density.
                if (Math.abs(x - this.downX) >= ((float) DimensionUtils.dpToPx(DurationFormatter.getContext(), 10.0f)) || Math.abs(y - this.downY) >= ((float) DimensionUtils.dpToPx(DurationFormatter.getContext(), 10.0f))) {
                    this.moved = true;
                    this.container.b();
                    break;
                }
        }
        return true;
    }
}
