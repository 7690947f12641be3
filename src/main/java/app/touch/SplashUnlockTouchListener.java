/*
 * Calls the listener's a() for a tap or a rightward swipe that begins on the splash unlock button.
 * The constructor posts a lookup of that button by resource name inside the given group. DOWN
 * records the button's on-screen bounds, the raw position and the time, and UP classifies the
 * release. A press that starts outside the button, or before the lookup has run, gets a false
 * return on release.
 */
package app.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import core.DurationFormatter;

import resources.ResourceHelper;

import util.DimensionUtils;

import java.lang.ref.SoftReference;

import interact.InteractListener;

public final class SplashUnlockTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    /**
     * Compared against the swipe distance derived from horizontal movement, not against raw
     * pixels. It defaults to 10, which a non-positive argument keeps.
     */
    public int threshold;
    public RectF clickRect;
    public long downTime;
    /**
     * Holds null until the posted lookup runs, and stays null if findViewById finds no match.
     */
    public SoftReference<View> unlockView;
    public InteractListener listener;

    public SplashUnlockTouchListener(InteractListener onInteractListener, int threshold, ViewGroup viewGroup) {
        this.threshold = 10;
        this.clickRect = new RectF();
        this.downTime = 0;
        this.unlockView = new SoftReference<View>(null);
        this.listener = onInteractListener;
        if (threshold > 0) {
            this.threshold = threshold;
        }
        if (viewGroup != null) {
            viewGroup.post(new Runnable() {
                public void run() {
                    // The id is resolved by name at run time, in the group's own context.
                    View unlockButton = viewGroup.findViewById(ResourceHelper.getResourceId(viewGroup.getContext(), "tt_splash_unlock_btn"));
                    SplashUnlockTouchListener.this.unlockView = new SoftReference(unlockButton);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect;
                View unlockButton = (View) this.unlockView.get();
                if (unlockButton == null) {
                    rect = new RectF();
                } else {
                    int[] location = new int[2];
                    unlockButton.getLocationOnScreen(location);
                    rect = new RectF((float) location[0], (float) location[1], (float) (location[0] + unlockButton.getWidth()), (float) (location[1] + unlockButton.getHeight()));
                }
                this.clickRect = rect;
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                this.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // An empty RectF contains no point, so with no button the release returns false.
                if (this.clickRect == null || this.clickRect.contains(this.downX, this.downY)) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float deltaX = Math.abs(rawX - this.downX);
                    float deltaY = Math.abs(rawY - this.downY);
                    // Computed from horizontal distance only, before branching, but read only in
                    // the swipe branch below.
                    int swipeDistance = DimensionUtils.getSwipeDistance(DurationFormatter.getContext(), Math.abs(rawX - this.downX));
                    // The tap test uses a fixed 10 px instead of the threshold field. If either
                    // axis moved less, only a quick (under 200 ms) or almost still (under 3 px on
                    // both axes) release fires.
                    if (deltaX < 10.0f || deltaY < 10.0f) {
                        long elapsed = System.currentTimeMillis() - this.downTime;
                        if (elapsed < 200 || (deltaX < 3.0f && deltaY < 3.0f)) {
                            if (this.listener != null) {
                                ((InteractViewContainer) this.listener).a();
                                break;
                            }
                            break;
                        }
                        break;
                    } else {
                        // Both axes moved at least 10 px, so it counts as a swipe. It fires only
                        // if the release is right of the press and the derived distance exceeds
                        // threshold. Example: press x 100 and release x 300 with 40 px vertical
                        // drift fires if getSwipeDistance of 200 is above threshold; a leftward
                        // release never fires.
                        if (rawX > this.downX && swipeDistance > this.threshold) {
                            if (this.listener != null) {
                                ((InteractViewContainer) this.listener).a();
                                break;
                            }
                            break;
                        }
                        break;
                    }
                }
                return false;
            default:
                break;
        }
        return true;
    }
}
