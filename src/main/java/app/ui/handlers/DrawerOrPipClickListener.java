/*
 * Handles two kinds of click, chosen by mode. Mode 0 opens the navigation drawer. Any other mode
 * either enters picture-in-picture or stops playback, depending on the pip option.
 */
package app.ui.handlers;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.playback.PlayerBridge;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerOrPipClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public DrawerOrPipClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                DrawerLayout drawer = activity.drawerLayout;
                // drawerLayout must already be set when this listener fires. A null drawer fails
                // here rather than inside openDrawer.
                Intrinsics.checkNotNull(drawer);
                drawer.openDrawer(android.view.Gravity.START);
                break;
            }
            default: {
                MainActivity activity = this.activity;
                int defaultIndex = PlayerFragment.DEFAULT_INDEX;
                // If pip is on but the activity is finishing or destroyed, nothing happens at all:
                // playback is neither moved to picture-in-picture nor stopped.
                if (Options.pip) {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        Intrinsics.checkNotNull(activity);
                        activity.enterPipMode();
                    }
                } else {
                    PlayerBridge.INSTANCE.stopPlayback();
                }
            }
        }
    }
}
