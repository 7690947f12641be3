/*
 * Applies each animated Integer as the height of the SlideUpView's d and reassigns the params so a
 * layout pass picks it up. d must carry RelativeLayout.LayoutParams, and the animator must produce
 * Integers.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.bytedance.sdk.component.adexpress.widget.SlideUpView;

public final class SlideUpHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideUpView view;

    public SlideUpHeightListener(SlideUpView slideUpView) {
        view = slideUpView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer num = (Integer) valueAnimator.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.d.getLayoutParams();
        layoutParams.height = num.intValue();
        view.d.setLayoutParams(layoutParams);
    }
}
