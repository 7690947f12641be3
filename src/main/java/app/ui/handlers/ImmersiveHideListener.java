/*
 * Listens for system UI visibility changes and clears the hide-navigation, fullscreen and
 * immersive-sticky flags on the decor view wherever they are set. The visibility value passed in
 * is not used.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Clears HIDE_NAVIGATION|FULLSCREEN|IMMERSIVE_STICKY where present. */
public final class ImmersiveHideListener
        implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public ImmersiveHideListener(View decorView) {
        this.decorView = decorView;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        // OR-ing the flag in leaves the value unchanged only when the flag is already set, so the
        // XOR that follows can only clear it. E.g. 0x2 with HIDE_NAVIGATION (0x2) becomes 0.
        if ((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | decorView.getSystemUiVisibility())
                == decorView.getSystemUiVisibility()) {
            // Each flag is cleared in its own call, re-reading the current value each time so the
            // earlier changes are kept.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if ((View.SYSTEM_UI_FLAG_FULLSCREEN | decorView.getSystemUiVisibility())
                == decorView.getSystemUiVisibility()) {
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if ((View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | decorView.getSystemUiVisibility())
                == decorView.getSystemUiVisibility()) {
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
