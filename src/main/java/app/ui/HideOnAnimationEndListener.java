/*
 * Animation listener that acts only when the animation ends, hiding the rate dialog's fingerImage
 * with INVISIBLE (value 4) so it keeps its layout space. The start and repeat callbacks only check
 * their argument. A null fingerImage throws; TutorialAnimationListener makes that same image
 * visible.
 */
package app.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final RateDialogFragment fragment;

    public HideOnAnimationEndListener(RateDialogFragment rateDialogFragment) {
        this.fragment = rateDialogFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        ImageView fingerImage = this.fragment.fingerImage;
        Intrinsics.checkNotNull(fingerImage);
        fingerImage.setVisibility(4);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
