/*
 * Same per-frame step as RippleRadiusListener: the current Float goes into RippleView field h and
 * the view is invalidated. The animator must produce Float values or the cast fails.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.bytedance.sdk.component.adexpress.widget.RippleView;

public final class RippleRadiusListenerB implements ValueAnimator.AnimatorUpdateListener {
    public final RippleView view;

    public RippleRadiusListenerB(RippleView rippleView) {
        view = rippleView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.h = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        view.invalidate();
    }
}
