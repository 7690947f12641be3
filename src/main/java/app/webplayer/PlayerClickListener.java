/*
 * View click handler bound to a FloatingPlayer: kind 0 calls notifyPlayerNext, and any other kind
 * calls hidePlayer(false).
 */
package app.webplayer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerClickListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.notifyPlayerNext();
                return;
            }
            // Every value other than 0 lands here, so a new kind needs its own case above this
            // one.
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.hidePlayer(false);
                return;
            }
        }
    }
}
