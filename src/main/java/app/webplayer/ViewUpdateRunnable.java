/*
 * Posted task bound to a FloatingPlayer, chosen by kind. Kind 0 shows the play icon, kind 1 calls
 * setPreventPausing(false), and kind 2 marks the web player initialized and shows the pause icon.
 * Any other kind calls setExpanded(false) and then applyLayoutParams(true).
 */
package app.webplayer;

import android.widget.ImageView;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdateRunnable implements Runnable {
    public final int kind;
    public final FloatingPlayer owner;

    public ViewUpdateRunnable(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                ImageView playbackButton = player.playPauseButton;
                // A missing play/pause button is tolerated here, unlike kind 2, where a null
                // button throws.
                if (playbackButton != null) {
                    playbackButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
                    return;
                }
                return;
            }
            case 1: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                PlayerWebView playerWebView = player.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                // PlayerPipRunnable sets preventPausing to true and posts this kind after 500 ms;
                // DownloadDialogListener posts it after 500 ms as well.
                playerWebView.setPreventPausing(false);
                return;
            }
            case 2: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                PlayerWebView playerWebView = player.webPlayerView;
                Intrinsics.checkNotNull(playerWebView);
                // Both the web view and the button must exist; the initialized flag is set before
                // the icon changes.
                playerWebView.setWebPlayerInitialized(true);
                ImageView imageView = player.playPauseButton;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageResource(R.drawable.ic_pause_white_36dp);
                return;
            }
            default: {
                FloatingPlayer player = this.owner;
                Intrinsics.checkNotNullParameter(player, "this$0");
                player.setExpanded(false);
                player.applyLayoutParams(true);
                return;
            }
        }
    }
}
