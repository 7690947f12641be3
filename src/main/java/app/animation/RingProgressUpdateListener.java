/*
 * Copies each animated Float into the RingProgressView's e and calls requestLayout, so the view
 * goes through measure and layout rather than only a redraw. A non-Float animated value throws
 * ClassCastException.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.bytedance.sdk.component.adexpress.widget.RingProgressView;

public final class RingProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RingProgressView view;

    public RingProgressUpdateListener(RingProgressView ringProgressView) {
        view = ringProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.e = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        view.requestLayout();
    }
}
