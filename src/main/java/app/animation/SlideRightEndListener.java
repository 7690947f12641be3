/*
 * Once the watched animation ends, posts a task on the SlideRightView that starts the view's g 200
 * ms later. This chains the two animations with a short pause on the view's message queue.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.sdk.component.adexpress.widget.SlideRightView;

public final class SlideRightEndListener extends AnimatorListenerAdapter {
    public final SlideRightView view;

    public SlideRightEndListener(SlideRightView slideRightView) {
        view = slideRightView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                view.g.start();
            }
        }, 200L);
    }
}
