/*
 * A single shared layout-change listener that refreshes the main activity's panel state whenever a
 * watched view's bottom edge changes.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class PlayerLayoutChangeListener implements View.OnLayoutChangeListener {
    public static final PlayerLayoutChangeListener instance;

    public PlayerLayoutChangeListener() {
    }

    static {
        instance = new PlayerLayoutChangeListener();
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
        final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
        final MainActivity mainActivity = BaseApplication.mainActivity;
        // Only react when the bottom edge moved and the activity is still alive
        boolean update = true;
        // For example, a view whose bottom goes from 1200 to 900 triggers an update, while a
        // change that keeps bottom at 1200 and only moves the left edge does not. A null,
        // finishing or destroyed activity also blocks the update.
        if (bottom == oldBottom || mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            update = false;
        }
        if (update) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(mainActivity);
            mainActivity.updatePanelState();
        }
    }
}
