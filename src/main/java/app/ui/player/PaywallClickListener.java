/*
 * Click handler with two shared instances. Mode 1 opens the paywall screen from the application
 * instance with the arguments false and "feed", and mode 0 does nothing.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.PaywallActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.home.TrackListAdapter;
import app.ui.handlers.AppHolder;

public final class PaywallClickListener implements View.OnClickListener {
    public static final PaywallClickListener noopListener = new PaywallClickListener(0);
    public static final PaywallClickListener paywallListener = new PaywallClickListener(1);
    public final int mode;

    public PaywallClickListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(final View view) {
        // Any mode other than 0 reaches the default branch, so an instance built with an unknown
        // mode also launches the paywall.
        switch (this.mode) {
            default: {
                final TrackListAdapter.TitleCleaner cleaner = TrackListAdapter.cleaner;
                final PaywallActivity.Companion companion = PaywallActivity.Companion;
                companion.launch(AppHolder.getInstance(), false, "feed");
                break;
            }
            case 0: {
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                break;
            }
        }
    }
}
