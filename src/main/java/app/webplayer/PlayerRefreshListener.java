/*
 * Click handler bound to a FloatingPlayer. Kind 0 runs the same schedule checks as
 * PlayerToggleListener's default branch, then calls notifyPlayerNext. Any other kind posts
 * PlayerTaskRunnable kind 0, which calls setFullscreen(true, true).
 */
package app.webplayer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerRefreshListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerRefreshListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                if (FloatingPlayer.getFadeViewsVisible()) {
                    player.scheduleSeekCheck();
                }
                if (player.controlsShown) {
                    player.scheduleAutoHide();
                }
                player.notifyPlayerNext();
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                // Posting instead of calling directly defers the fullscreen switch until after
                // this click callback returns.
                FloatingPlayer.mainHandler.post(new PlayerTaskRunnable(player, 0));
                return;
            }
        }
    }
}
