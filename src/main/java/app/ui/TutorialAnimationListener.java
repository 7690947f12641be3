/*
 * Animation listener driving a step of the rate dialog's tutorial. When its animation ends, it
 * stops and hides touchImage, shows fingerImage and switches touchFinalImage to the black finger
 * drawable. After 300 ms it posts a follow-up runnable built with the fragment and kind 2. Each
 * image is null-checked, so missing views are skipped; HideOnAnimationEndListener hides the
 * fingerImage shown here.
 */
package app.ui;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.applovin.exoplayer2.a.b0_2;
import kotlin.jvm.internal.Intrinsics;
import io.freemusic.R;

public final class TutorialAnimationListener implements Animation.AnimationListener {
    public final RateDialogFragment fragment;

    public TutorialAnimationListener(RateDialogFragment rateDialogFragment) {
        this.fragment = rateDialogFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        ImageView imageView = this.fragment.touchImage;
        if (imageView != null) {
            imageView.clearAnimation();
        }
        ImageView imageView2 = this.fragment.touchImage;
        if (imageView2 != null) {
            imageView2.setVisibility(4);
        }
        ImageView imageView3 = this.fragment.fingerImage;
        if (imageView3 != null) {
            imageView3.setVisibility(0);
        }
        ImageView imageView4 = this.fragment.touchFinalImage;
        if (imageView4 != null) {
            imageView4.setImageResource(R.drawable.ic_finger_black_48dp);
        }
        RateDialogFragment rateDialogFragment = this.fragment;
        // new Handler() binds to the calling thread's Looper, so the delayed runnable runs on the
        // thread that delivered this callback.
        new Handler().postDelayed(new b0_2(rateDialogFragment, 2), 300);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }
}
