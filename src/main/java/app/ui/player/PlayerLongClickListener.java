/*
 * Long-click listener that asks the player fragment to play the next item and vibrate.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class PlayerLongClickListener implements View.OnLongClickListener {
    public final PlayerFragment fragment;

    public PlayerLongClickListener(final PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View v) {
        final PlayerFragment pf = this.fragment;
        pf.playNextAndVibrate();
        // Returning true marks the long click as consumed, so the view does not also treat it as a
        // click.
        return true;
    }
}
