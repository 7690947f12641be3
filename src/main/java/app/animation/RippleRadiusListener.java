/*
 * Stores each animated Float into the RippleView's h and invalidates it. The view is redrawn every
 * frame with the new value, with no layout pass.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.bytedance.sdk.component.adexpress.widget.RippleView;

public final class RippleRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    public final RippleView view;

    public RippleRadiusListener(RippleView rippleView) {
        view = rippleView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.h = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
