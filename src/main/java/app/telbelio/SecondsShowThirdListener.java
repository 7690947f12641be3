/*
 * Sets the bubbles for one step of the SecondsView animation. At animation start only thirdView
 * gets alpha 1 and the first two get alpha 0; end, cancel and repeat do nothing.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Shows only the third bubble when the animation starts.
 */
public final class SecondsShowThirdListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsShowThirdListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // All three alphas are set, so bubbles left visible by an earlier step are cleared.
        view.firstView.setAlpha(0f);
        view.secondView.setAlpha(0f);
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
