/*
 * Listens for system UI visibility changes. When the reported visibility lacks the fullscreen
 * flag, it sets the hide-navigation, fullscreen and immersive-sticky flags on the decor view
 * again.
 */
package app.ui.handlers;

import android.view.View;

import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** When the fullscreen flag is cleared, re-adds HIDE_NAVIGATION|FULLSCREEN|IMMERSIVE_STICKY where missing. */
public final class ImmersiveRestoreListener
        implements View.OnSystemUiVisibilityChangeListener {

    public final View decorView;

    public ImmersiveRestoreListener(View decorView) {
        this.decorView = decorView;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        // The trigger uses the visibility passed in, while the flag tests below read the decor
        // view's current value.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // A changed value after OR-ing means the flag is missing, so the XOR adds it; a flag
            // already present is left alone. E.g. a current value of 0 becomes 0x2 for
            // HIDE_NAVIGATION.
            if ((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | decorView.getSystemUiVisibility())
                    != decorView.getSystemUiVisibility()) {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            if ((View.SYSTEM_UI_FLAG_FULLSCREEN | decorView.getSystemUiVisibility())
                    != decorView.getSystemUiVisibility()) {
                // Each step re-reads the decor view's value, so flags added just above are kept.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            if ((View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | decorView.getSystemUiVisibility())
                    != decorView.getSystemUiVisibility()) {
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
