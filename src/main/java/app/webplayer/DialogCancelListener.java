/*
 * Cancel handler for FloatingPlayer dialogs that clears the owner's dialogShowing flag when a
 * dialog is cancelled rather than clicked, matching the flag reset the click handlers make before
 * dismissing.
 */
package app.webplayer;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final FloatingPlayer owner;

    public DialogCancelListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Both branches run identical code, so kind changes nothing here; the owner null check
        // throws before the flag is written.
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.dialogShowing = false;
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.dialogShowing = false;
                return;
            }
        }
    }
}
