/*
 * Animator listener for a HandLongPressView. When the animation starts it fades the view's c in.
 * On every repeat it alternates the state of d, flipping the flag f to record which half of the
 * cycle comes next. Cancel and end do nothing.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.widget.HandLongPressView;

public final class HandLongPressAnimatorListener implements Animator.AnimatorListener {
    public final HandLongPressView view;

    public HandLongPressAnimatorListener(HandLongPressView handLongPressView) {
        view = handLongPressView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // With f true, d gets g set, is invalidated and shown at full alpha. With f false, d.a()
        // runs and d is hidden with alpha 0.
        if (view.f) {
            view.d.g = true;
            view.d.invalidate();
            view.d.setAlpha(1.0f);
        } else {
            view.d.a();
            view.d.setAlpha(0.0f);
        }
        view.f = !view.f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Fades c from transparent to opaque over 200 ms at constant speed, separate from the
        // animator this listener watches.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view.c, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
        view.c.setVisibility(View.VISIBLE);
    }
}
