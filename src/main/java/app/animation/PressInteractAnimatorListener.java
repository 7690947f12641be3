/*
 * Animator listener for a PressInteractView. On start it fades c in over 200 ms at constant speed
 * and makes it visible. On repeats it toggles f and calls d.a() only on the repeats where f was
 * true. Cancel and end do nothing.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.widget.PressInteractView;

public final class PressInteractAnimatorListener implements Animator.AnimatorListener {
    public final PressInteractView view;

    public PressInteractAnimatorListener(PressInteractView pressInteractView) {
        view = pressInteractView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Alternating via f halves the rate: only every second repeat reaches d.a().
        if (view.f) {
            view.d.a();
        }
        view.f = !view.f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view.c, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(200L);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
        view.c.setVisibility(View.VISIBLE);
    }
}
