/*
 * Sets the bubbles for one step of the SecondsView animation. At animation start firstView and
 * secondView get alpha 1 and thirdView gets alpha 0; the other events do nothing.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Shows the first and second bubbles when the animation starts.
 */
public final class SecondsShowFirstTwoListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsShowFirstTwoListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // All three alphas are set, so the result does not depend on the previous step.
        view.firstView.setAlpha(1f);
        view.secondView.setAlpha(1f);
        view.thirdView.setAlpha(0f);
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
