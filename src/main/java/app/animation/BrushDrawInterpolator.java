/*
 * Passes its input through unchanged as a linear time interpolator. On each frame it draws a
 * growing stroke across the middle of the BrushMaskView's canvas and asks the view to redraw.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;

import com.bytedance.sdk.component.adexpress.widget.BrushMaskView;

public final class BrushDrawInterpolator implements TimeInterpolator {
    public final BrushMaskView view;
    public final int width;
    public final int height;

    public BrushDrawInterpolator(BrushMaskView brushMaskView, int width, int height) {
        view = brushMaskView;
        this.width = width;
        this.height = height;
    }

    @Override
    public final float getInterpolation(float f) {
        // With width 400 and f 0.5, x is 200. The rect spans 0 to 150 at half height, and the
        // radius-10 circle sits at x 200.
        int width = (int) (this.width * f);
        int height = this.height / 2;
        Canvas canvas = view.d;
        if (canvas != null) {
            canvas.drawRect(0.0f, height, width - 50, height, view.g);
            view.d.drawCircle(width, height, 10.0f, view.g);
        }
        // Runs even when d is null, so the view is redrawn every frame.
        view.postInvalidate();
        return f;
    }
}
