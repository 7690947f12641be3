/*
 * Sets the bubbles for one step of the SecondsView animation. At animation start firstView gets
 * alpha 1 and the other two get alpha 0; end, cancel and repeat do nothing.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Shows only the first bubble when the animation starts.
 */
public final class SecondsShowFirstListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsShowFirstListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // All three alphas are set, so whatever a previous step left visible is overwritten.
        view.firstView.setAlpha(1f);
        view.secondView.setAlpha(0f);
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
