/*
 * Sets the width of the SlideRightView's e to each animated Integer and reapplies the layout
 * params, which requests a new layout so the change shows. The animator must yield Integers, and e
 * must have FrameLayout.LayoutParams.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.widget.SlideRightView;

public final class SlideRightWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideRightView view;

    public SlideRightWidthListener(SlideRightView slideRightView) {
        view = slideRightView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer num = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.e.getLayoutParams();
        layoutParams.width = num;
        view.e.setLayoutParams(layoutParams);
    }
}
