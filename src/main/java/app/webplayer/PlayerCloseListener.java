/*
 * View click handler bound to a FloatingPlayer: kind 0 calls notifyPlayerPaused, and any other
 * kind calls setFullscreen(false, true).
 */
package app.webplayer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerCloseListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerCloseListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.notifyPlayerPaused();
                return;
            }
            // This is the same call the default branch of PlayerLockRunnable makes;
            // PlayerTaskRunnable kind 0 makes the matching setFullscreen(true, true) call.
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setFullscreen(false, true);
                return;
            }
        }
    }
}
