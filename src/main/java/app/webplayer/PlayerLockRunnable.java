/*
 * Posted task bound to a FloatingPlayer, with behaviour chosen by kind. Kind 0 calls
 * setControlsVisibility(8), posts a layout update and launches PlayerLockActivity through a
 * PendingIntent. Kind 1 sets the controls and header layouts to visibility 8 directly. Any other
 * kind calls setFullscreen(false, true).
 */
package app.webplayer;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerLockActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerLockRunnable implements Runnable {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerLockRunnable(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PendingIntent activity;
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setControlsVisibility(8);
                player.isPlaying();
                player.postLayoutUpdate(false);
                // The player service is the Context for both the Intent and the PendingIntent,
                // with request code 0; flag 67108864 is passed only from API 23 upward, and 0
                // below.
                Intent flags = new Intent(player.playerService, PlayerLockActivity.class).setFlags(335544320);
                Intrinsics.checkNotNullExpressionValue(flags, "Intent(\n            play\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                if (Build.VERSION.SDK_INT >= 23) {
                    activity = PendingIntent.getActivity(player.playerService, 0, flags, 67108864);
                } else {
                    activity = PendingIntent.getActivity(player.playerService, 0, flags, 0);
                }
                try {
                    activity.send();
                    return;
                } catch (PendingIntent.CanceledException e) {
                    Log.e(FloatingPlayer.TAG, "Sending intent", e);
                    Log.e("FMPLAYER", "Handled Exception ", e);
                    return;
                }
            }
            case 1: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                // Both controlsLayout and headerLayout must be set, or the null checks throw; the
                // controls are changed before the header.
                View view = player.controlsLayout;
                Intrinsics.checkNotNull(view);
                view.setVisibility(8);
                View header = player.headerLayout;
                Intrinsics.checkNotNull(header);
                header.setVisibility(8);
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setFullscreen(false, true);
                return;
            }
        }
    }
}
