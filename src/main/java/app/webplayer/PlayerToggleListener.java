/*
 * Each branch null-checks its FloatingPlayer owner and then makes one or two direct calls on it.
 * The timer branch runs the same checks as PlayerRefreshListener kind 0, without the call to
 * notifyPlayerNext.
 */
package app.webplayer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler: kind 0 pauses, kind 1 re-shows the window collapsed, any other value
 * restarts the timers.
 */
public final class PlayerToggleListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerToggleListener(FloatingPlayer floatingPlayer, int kind) {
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
            case 1: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.onWindowShown();
                // false collapses the expanded header.
                player.setExpanded(false);
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                // The two checks are independent. With fade views visible and controls hidden,
                // only scheduleSeekCheck runs. With both true, both run, and with neither the
                // click does nothing.
                if (FloatingPlayer.getFadeViewsVisible()) {
                    player.scheduleSeekCheck();
                }
                if (player.controlsShown) {
                    player.scheduleAutoHide();
                }
                return;
            }
        }
    }
}
