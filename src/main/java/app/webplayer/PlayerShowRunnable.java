/*
 * Posted task bound to a FloatingPlayer: kind 0 calls setWindowFrame(true) and then
 * applyInitialPosition, and any other kind calls play() on the web view.
 */
package app.webplayer;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerShowRunnable implements Runnable {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerShowRunnable(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setWindowFrame(true);
                player.applyInitialPosition();
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                // Unlike PlayerTaskRunnable, this branch calls play() without checking the playing
                // field; a null webPlayerView throws.
                PlayerWebView playerWebView = player.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                playerWebView.play();
                return;
            }
        }
    }
}
