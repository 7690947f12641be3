/*
 * Animator listener for a PressButtonInteractView. It fades the view's c in with an
 * accelerate-decelerate curve when the animation starts, and uses flag f so d.a() runs on every
 * second repeat only. Cancel and end are no-ops.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bytedance.sdk.component.adexpress.widget.PressButtonInteractView;

public final class PressButtonAnimatorListener implements Animator.AnimatorListener {
    public final PressButtonInteractView view;

    public PressButtonAnimatorListener(PressButtonInteractView pressButtonInteractView) {
        view = pressButtonInteractView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // f flips on each repeat, so if f starts false, d.a() runs on the second, fourth, sixth
        // repeat and so on.
        if (view.f) {
            view.d.a();
        }
        view.f = !view.f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The 200 ms fade is independent of the duration of the watched animator.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view.c, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.start();
        view.c.setVisibility(View.VISIBLE);
    }
}
