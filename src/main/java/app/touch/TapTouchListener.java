/*
 * Calls the listener's a() for a tap that stays within 10 px of its start on both axes, using
 * view-local coordinates. MOVE sets the moved flag once either axis reaches 10 px. UP and CANCEL
 * clear that flag, so the next gesture starts clean.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import interact.InteractListener;

public final class TapTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    /**
     * Cleared on UP and CANCEL rather than on DOWN.
     */
    public boolean moved;
    public InteractListener listener;

    public TapTouchListener(InteractListener onInteractListener) {
        this.listener = onInteractListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                float deltaX = Math.abs(x - this.downX);
                float deltaY = Math.abs(y - this.downY);
                if (deltaX >= 10.0f || deltaY >= 10.0f) {
                    this.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A moved gesture's release is returned unconsumed, and the flag is reset for the
                // next press.
                if (this.moved) {
                    this.moved = false;
                    return false;
                } else {
                    float upX = motionEvent.getX();
                    float upY = motionEvent.getY();
                    float upDeltaX = Math.abs(upX - this.downX);
                    float upDeltaY = Math.abs(upY - this.downY);
                    // Checks the release point again, so a jump of 10 px or more that arrives with
                    // UP and no MOVE does not fire. Example: press (50,50) and release (55,58)
                    // fires; release (50,62) does not.
                    if (!(upDeltaX >= 10.0f) && !(upDeltaY >= 10.0f)) {
                        if (this.listener != null) {
                            ((InteractViewContainer) this.listener).a();
                        }
                    } else {
                        this.moved = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.moved = false;
                break;
        }
        // Consumed for every action except the release of a moved gesture.
        return true;
    }
}
