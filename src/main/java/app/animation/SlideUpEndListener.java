/*
 * When the watched animation ends, waits 200 ms through the SlideUpView's postDelayed and then
 * starts the view's f. The two animations run in sequence with a pause between them.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.sdk.component.adexpress.widget.SlideUpView;

public final class SlideUpEndListener extends AnimatorListenerAdapter {
    public final SlideUpView view;

    public SlideUpEndListener(SlideUpView slideUpView) {
        view = slideUpView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                view.f.start();
            }
        }, 200L);
    }
}
