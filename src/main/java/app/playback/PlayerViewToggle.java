/*
 * Swaps the floating player's video view for its placeholder, run through a shared Runnable
 * instance. With no active controller, nothing changes.
 */
package app.playback;

import android.view.View;

import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;

import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayerViewToggle implements Runnable {
    public static final PlayerViewToggle instance = new PlayerViewToggle();

    @Override
    public final void run() {
        // Hides the player view and shows the placeholder view in its place
        FloatingPlayer floatingPlayer = PlayerService.activeController;
        View view = null;
        PlayerView playerView;
        if (floatingPlayer != null) {
            playerView = floatingPlayer.playerView;
        } else {
            playerView = null;
        }
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
        // The controller is read again here and each view is null-checked on its own, so a missing
        // player view still lets the placeholder be shown.
        FloatingPlayer floatingPlayer2 = PlayerService.activeController;
        if (floatingPlayer2 != null) {
            view = floatingPlayer2.placeholderView;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
