package app.webplayer;

import android.view.View;

/**
 * Click handler: kind 0 toggles play and pause, kind 1 enters or leaves fullscreen, any other
 * value locks the player.
 */
public final class PlayerActionListener implements View.OnClickListener {
    public final int kind;
    public final FloatingPlayer owner;

    public PlayerActionListener(FloatingPlayer floatingPlayer, int kind) {
        this.kind = kind;
        this.owner = floatingPlayer;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // kind is fixed at construction, so each button gets its own listener carrying its kind.
        switch (this.kind) {
            case 0: {
                this.owner.notifyPlayerPlayPaused();
                return;
            }
            case 1: {
                // The button was pressed, so the change is a manual one.
                this.owner.setFullscreen(!this.owner.getFullscreenActive(), true);
                return;
            }
            default: {
                // Any kind other than 0 or 1 lands here, negative values included.
                this.owner.enterPlayerLock();
                return;
            }
        }
    }
}
