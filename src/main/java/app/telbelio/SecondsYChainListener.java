/*
 * Links one SecondsView animation to the next. Attached as a listener, it reacts only to the end
 * event and hands off to the animator from getThirdAnimator, so the steps run one after another.
 */
package app.telbelio;

import android.animation.Animator;

import com.cydaria.view.SecondsView;

/**
 * Starts the third SecondsView animator when this animation ends.
 */
public final class SecondsYChainListener implements Animator.AnimatorListener {

    public final SecondsView view;

    public SecondsYChainListener(SecondsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still starts
        // the next step.
        SecondsView.getThirdAnimator(view).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
