package app.webplayer;

import android.view.View;
import android.view.animation.Animation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posted action chosen by kind: 0 shows or hides a view with an animation; the shrinker's
 * ExoPlayer ListenerSet event branch is left out (no app code posts it).
 */
public final class AnimationEventRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final int value;
    public final Object second;

    public AnimationEventRunnable(Object first, int value, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.value = value;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                View view = (View) this.first;
                int visibility = this.value;
                Animation animation = (Animation) this.second;
                // The animation must be non-null even when the view is null.
                Intrinsics.checkNotNullParameter(animation, "$animation");
                if (view != null) {
                    // Visibility is set before the animation starts, so the animation runs on the
                    // view in its new state.
                    view.setVisibility(visibility);
                    view.startAnimation(animation);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }
}
