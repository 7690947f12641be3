/*
 * Download-dialog button handler that clears the player's dialogShowing flag, runs the supplied
 * finish action, dismisses the dialog and opens the stored Uri in the player, in that order.
 */
package app.webplayer;

import android.content.DialogInterface;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    public final FloatingPlayer owner;
    public final Runnable finish;
    public final Uri url;

    public DownloadDialogListener(FloatingPlayer floatingPlayer, Runnable runnable, Uri uri) {
        this.owner = floatingPlayer;
        this.finish = runnable;
        this.url = uri;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FloatingPlayer player = this.owner;
        Runnable finish = this.finish;
        Uri url = this.url;
        // The captured player, action and Uri are null-checked on each click, not when the
        // listener is built.
        Intrinsics.checkNotNullParameter(player, "this$0");
        Intrinsics.checkNotNullParameter(finish, "$finish");
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        player.dialogShowing = false;
        finish.run();
        // Posts ViewUpdateRunnable kind 1 (pausing allowed again) after 500 ms.
        FloatingPlayer.mainHandler.postDelayed(new ViewUpdateRunnable(player, 1), 500L);
        dialogInterface.dismiss();
        // openUri runs last, after the dialog is dismissed.
        player.openUri(url);
    }
}
