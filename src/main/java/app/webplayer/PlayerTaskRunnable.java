/*
 * Posted task bound to a FloatingPlayer. Kind 0, which PlayerRefreshListener posts, calls
 * setFullscreen(true, true). Any other kind calls play() on the web view only when it is not
 * already playing.
 */
package app.webplayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerTaskRunnable implements Runnable {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerTaskRunnable(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setFullscreen(true, true);
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                PlayerWebView playerWebView = player.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                // Reads the public playing field, and when it is true the task returns without
                // calling play(); a null webPlayerView throws at either check.
                if (!playerWebView.playing) {
                    PlayerWebView webView = player.webPlayerView;
                    Intrinsics.checkNotNull(webView);
                    webView.play();
                    return;
                }
                return;
            }
        }
    }
}
