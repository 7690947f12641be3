/*
 * A stateless click handler, shared through one static instance, that forwards a tap to the main
 * activity's player-button handling only while the application-wide activity reference is set and
 * that activity is neither finishing nor destroyed.
 */
package app.ui.player;

import android.view.View;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

public final class ActivityActionClickListener implements View.OnClickListener {
    public static final ActivityActionClickListener instance;

    public ActivityActionClickListener() {
    }

    static {
        instance = new ActivityActionClickListener();
    }

    @Override
    public final void onClick(final View view) {
        final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
        final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
        final MainActivity mainActivity = BaseApplication.mainActivity;
        boolean alive = false;
        if (mainActivity != null) {
            alive = (!mainActivity.isFinishing() && !mainActivity.isDestroyed());
        }
        // A null, finishing or destroyed activity leaves the click ignored, so no call reaches a
        // window that is going away.
        if (alive) {
            kotlin.jvm.internal.Intrinsics.checkNotNull(mainActivity);
            mainActivity.handlePlayerButtonClick();
        }
    }
}
