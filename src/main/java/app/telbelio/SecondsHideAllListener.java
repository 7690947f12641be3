/*
 * Sets the bubbles for one step of the SecondsView animation. At animation start it gives
 * firstView, secondView and thirdView alpha 0, and it ignores end, cancel and repeat.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Hides all bubbles when the animation starts.
 */
public final class SecondsHideAllListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsHideAllListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Alpha 0 hides a view while it keeps its place in the layout. Setting it at start means
        // the state holds for the whole run.
        view.firstView.setAlpha(0f);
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
