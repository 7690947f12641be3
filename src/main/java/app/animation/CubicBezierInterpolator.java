/*
 * Maps animation time through a cubic Bezier curve from (0,0) to (1,1), with the first control
 * point from the constructor and the second at (0.3, 1.0). x(t) has no direct inverse, so it is
 * sampled in 4096 steps of t.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public final class CubicBezierInterpolator implements Interpolator {
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();
    public static final int PRECISION = 4096;
    public int lastIndex = 0;

    // The first control point is given, the second is fixed at (0.3, 1.0).
    public CubicBezierInterpolator(float p1x, float p1y) {
        startPoint.x = p1x;
        startPoint.y = p1y;
        endPoint.x = 0.3F;
        endPoint.y = 1.0F;
    }

    /**
     * Evaluates one coordinate of the curve with end points 0 and 1: 3(1-t)²t·y1 + 3(1-t)t²·y2 +
     * t³. For example, t 0.5, y1 0.25 and y2 0.3 give 0.09375 + 0.1125 + 0.125 = 0.33125.
     */
    public static double cubicBezier(double progress, double y1, double y2) {
        double invert = 1.0 - progress;
        double squared = progress * progress;
        return invert * 3.0 * squared * y2 + invert * invert * 3.0 * progress * y1 + squared * progress;
    }

    // Finds the first sample whose x reaches the input and returns the curve's y there.
    @Override
    public final float getInterpolation(float percent) {
        double progress = percent;
        if (percent < lastIndex) {
            lastIndex = 0;
        }
        // The scan starts at lastIndex, the step stored by the last match. If no step reaches the
        // input, progress ends at 4095/4096 and lastIndex is left as it was.
        for (int i = lastIndex; i < PRECISION; ++i) {
            progress = 1.0 / (double) PRECISION * i;
            if (cubicBezier(progress, startPoint.x, endPoint.x) >= percent) {
                lastIndex = i;
                break;
            }
        }
        return (float) cubicBezier(progress, startPoint.y, endPoint.y);
    }
}
