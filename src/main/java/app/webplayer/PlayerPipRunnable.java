/*
 * Posted task that blocks pausing of the web view and schedules pausing to be allowed again after
 * 500 ms. If the floating view can be removed from the window, it rebuilds the window with the
 * type given at construction.
 */
package app.webplayer;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerPipRunnable implements Runnable {
    public final FloatingPlayer owner;
    public final int windowType;

    public PlayerPipRunnable(FloatingPlayer floatingPlayer, int windowType) {
        this.owner = floatingPlayer;
        this.windowType = windowType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FloatingPlayer player = this.owner;
        int windowType = this.windowType;
        Intrinsics.checkNotNullParameter(player, "this$0");
        PlayerWebView playerWebView = player.webPlayerView;
        Intrinsics.checkNotNull(playerWebView);
        playerWebView.setPreventPausing(true);
        // The 500 ms re-allow is posted before the removal check, so it runs even when
        // removeFromWindow fails and nothing else changes.
        FloatingPlayer.mainHandler.postDelayed(new ViewUpdateRunnable(player, 1), 500L);
        if (player.removeFromWindow(player.floatingView)) {
            WindowManager.LayoutParams layoutParams = player.windowParams;
            Intrinsics.checkNotNull(layoutParams);
            layoutParams.type = windowType;
            ViewGroup viewGroup = player.playerContainer;
            Intrinsics.checkNotNull(viewGroup);
            // The web view is detached from playerContainer before inflateLayout so that it has no
            // parent; Android refuses to add a view that still has one.
            viewGroup.removeView(player.webPlayerView);
            player.inflateLayout();
            player.applyLayoutParams(false);
            View view = player.webPlayerView;
            Intrinsics.checkNotNull(view);
            view.setVisibility(0);
        }
    }
}
