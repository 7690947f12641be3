/*
 * Posted task that calls setWindowFrame(false) and hides the overlay views. It then copies the
 * player bounds into the floating view's window layout params. Finally it either updates that
 * layout in place or removes the window and reattaches it with type 2010.
 */
package app.webplayer;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cydaria.components.options.Options;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerLayoutRunnable implements Runnable {
    public final boolean fullscreen;
    public final FloatingPlayer owner;

    public PlayerLayoutRunnable(FloatingPlayer floatingPlayer, boolean fullscreen) {
        this.owner = floatingPlayer;
        this.fullscreen = fullscreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FloatingPlayer player = this.owner;
        boolean fullscreen = this.fullscreen;
        Intrinsics.checkNotNullParameter(player, "this$0");
        player.setWindowFrame(false);
        player.setViewsVisible(false, player.overlayViews);
        View view = player.floatingView;
        Intrinsics.checkNotNull(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        WindowManager.LayoutParams windowParams = null;
        // Params of any other type skip every step below; a null floatingView throws at the check
        // above.
        if (layoutParams instanceof WindowManager.LayoutParams) {
            windowParams = (WindowManager.LayoutParams) layoutParams;
        }
        if (windowParams != null) {
            int[] playerBounds = player.getPlayerBounds(false);
            windowParams.x = playerBounds[0];
            windowParams.y = playerBounds[1];
            windowParams.width = playerBounds[2];
            windowParams.height = playerBounds[3];
            // Example: fullscreen true on API 24 with pip off takes the remove-and-reattach path
            // below. On API 28, or with fullscreen false at any level, updateLayout is used
            // instead. With Options.pip set, neither path changes the window.
            if (!fullscreen || Build.VERSION.SDK_INT >= 26) {
                if (!Options.pip) {
                    player.updateLayout(player.floatingView, windowParams);
                    return;
                }
                return;
            }
            if (!Options.pip && player.removeFromWindow(player.floatingView)) {
                windowParams.type = 2010;
                player.attachToWindow();
            }
        }
    }
}
