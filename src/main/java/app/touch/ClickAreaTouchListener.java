/*
 * Calls the listener's a() for a touch that begins inside a view group's on-screen bounds and is
 * either a tap or a clear drag. The constructor stores the group only from a posted runnable, so
 * until that runs the stored reference is empty. On DOWN it records the current bounds, the raw
 * screen position and the time, and on UP it classifies the release against them. A release whose
 * press began outside the bounds returns false.
 */
package app.touch;

import app.constants.RadioHelper;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer;

import java.lang.ref.SoftReference;

import interact.InteractListener;

public final class ClickAreaTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public long downTime;
    /**
     * Pixel distance that each axis is compared against on release. It defaults to 10, and a
     * non-positive constructor argument keeps that default.
     */
    public int threshold;
    public RectF clickRect;
    /**
     * Soft reference, so the group can be cleared; DOWN then falls back to an empty rectangle.
     */
    public SoftReference<ViewGroup> clickView;
    public InteractListener listener;

    public ClickAreaTouchListener(InteractListener onInteractListener, int threshold, ViewGroup viewGroup) {
        this.threshold = 10;
        this.clickRect = new RectF();
        this.downTime = 0;
        this.clickView = new SoftReference<ViewGroup>(null);
        this.listener = onInteractListener;
        if (threshold > 0) {
            this.threshold = threshold;
        }
        if (viewGroup != null) {
            // The reference is set only when the posted runnable runs. Touches before that see an
            // empty rectangle.
            viewGroup.post(new Runnable() {
                public void run() {
                    ClickAreaTouchListener.this.clickView = new SoftReference(viewGroup);
                }
            });
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect;
                // Bounds are read at each DOWN, so any move of the group since construction is
                // taken into account.
                ViewGroup viewGroup = (ViewGroup) this.clickView.get();
                if (viewGroup == null) {
                    rect = new RectF();
                } else {
                    int[] location = new int[2];
                    viewGroup.getLocationOnScreen(location);
                    rect = new RectF((float) location[0], (float) location[1], (float) (location[0] + viewGroup.getWidth()), (float) (location[1] + viewGroup.getHeight()));
                }
                this.clickRect = rect;
                this.downX = motionEvent.getRawX();
                this.downY = motionEvent.getRawY();
                this.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // An empty RectF contains no point, so a press with no captured group returns
                // false and fires nothing.
                if (this.clickRect == null || this.clickRect.contains(this.downX, this.downY)) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    float deltaX = Math.abs(rawX - this.downX);
                    float deltaY = Math.abs(rawY - this.downY);
                    // If either axis stays under the threshold, the timing test below decides.
                    // Only when both axes reach it does the release fire at once. Example with
                    // threshold 10 and a press at (100,100): a release at (104,130) after 500 ms
                    // does nothing, after 150 ms it fires; a release at (130,130) fires at any
                    // time.
                    if (deltaX < ((float) this.threshold) || deltaY < ((float) this.threshold)) {
                        long elapsed = System.currentTimeMillis() - this.downTime;
                        RadioHelper.logDebugMessage("limittouch", "d:" + elapsed + " a:" + deltaX + " b:" + deltaY);
                        // Fires when the press was quick (under 200 ms) or almost still (under 3
                        // px on both axes).
                        if (elapsed < 200 || (deltaX < 3.0f && deltaY < 3.0f)) {
                            if (this.listener != null) {
                                ((InteractViewContainer) this.listener).a();
                                break;
                            }
                            break;
                        }
                        break;
                    } else if (this.listener != null) {
                        ((InteractViewContainer) this.listener).a();
                        break;
                    } else {
                        break;
                    }
                }
                return false;
            default:
                break;
        }
        // Every DOWN and any release whose press began inside the bounds is reported as consumed.
        return true;
    }
}
