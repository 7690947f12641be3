/*
 * A single shared click listener that switches the floating player registered on PlayerService to
 * fullscreen, passing true twice, and does nothing when no controller is active.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerFragment;
import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;

public final class PlayerStopClickListener implements View.OnClickListener {
    public static final PlayerStopClickListener instance;

    public PlayerStopClickListener() {
    }

    static {
        instance = new PlayerStopClickListener();
    }

    @Override
    public final void onClick(final View view) {
        final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
        final PlayerService.Companion companion = PlayerService.Companion;
        final FloatingPlayer activeController = PlayerService.activeController;
        // Read at click time, so it targets whichever player is active then.
        if (activeController != null) {
            activeController.setFullscreen(true, true);
        }
    }
}
