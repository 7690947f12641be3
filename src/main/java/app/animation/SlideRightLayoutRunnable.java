/*
 * Positions the SlideRightView's c and e children from d's measured size, so it only gives
 * sensible margins after d has been measured. Both children must carry FrameLayout.LayoutParams or
 * the casts fail.
 */
package app.animation;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.widget.SlideRightView;

import i6.UnitUtils;

public final class SlideRightLayoutRunnable implements Runnable {
    public final SlideRightView view;

    public SlideRightLayoutRunnable(SlideRightView slideRightView) {
        view = slideRightView;
    }

    @Override
    public final void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.c.getLayoutParams();
        // Places c around d's vertical middle: with measured height 100 and dpToPx returning 14
        // for 7, topMargin is 50 − 14 = 36. A leftMargin of minus the width starts c fully left of
        // d.
        layoutParams.topMargin = (int) ((view.d.getMeasuredHeight() / 2.0f) - UnitUtils.dpToPx(view.getContext(), 7.0f));
        layoutParams.leftMargin = -view.d.getMeasuredWidth();
        view.c.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) view.e.getLayoutParams();
        layoutParams2.topMargin = (int) ((view.d.getMeasuredHeight() / 2.0f) - UnitUtils.dpToPx(view.getContext(), 5.0f));
        // e starts at d's horizontal midpoint, and its vertical offset subtracts the value for 5
        // rather than 7.
        layoutParams2.leftMargin = (int) (view.d.getMeasuredWidth() / 2.0f);
        view.e.setLayoutParams(layoutParams2);
    }
}
