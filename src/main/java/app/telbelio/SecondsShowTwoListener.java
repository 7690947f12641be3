/*
 * Sets the bubbles for one step of the SecondsView animation. At animation start secondView and
 * thirdView get alpha 1 and firstView gets alpha 0; the other events do nothing.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Shows the second and third bubbles when the animation starts.
 */
public final class SecondsShowTwoListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsShowTwoListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // All three alphas are set, so the result does not depend on the previous step.
        view.firstView.setAlpha(0f);
        view.secondView.setAlpha(1f);
        view.thirdView.setAlpha(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
