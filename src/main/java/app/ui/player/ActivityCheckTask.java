/*
 * Runnables whose behavior is fixed by the mode given at construction. Mode 1 hides the main
 * activity's floating player, mode 0 refreshes its panel state, and any other mode does nothing.
 * Both active modes read the application-wide main activity reference and skip the call when it is
 * null, finishing or destroyed.
 */
package app.ui.player;

import android.app.Activity;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.gui.mediabrowser.PlayerFragment;

import app.webplayer.FloatingPlayer;

public final class ActivityCheckTask implements Runnable {
    public static final ActivityCheckTask checkActivity = new ActivityCheckTask(0);
    public static final ActivityCheckTask refreshMain = new ActivityCheckTask(1);
    public static final ActivityCheckTask unusedTask = new ActivityCheckTask(2);
    /**
     * Set once per instance and switched on in run(), so values other than 0 and 1 land in the
     * empty default branch.
     */
    public final int mode;

    public ActivityCheckTask(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                break;
            }
            case 1: {
                final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
                final MainActivity mainActivity = BaseApplication.mainActivity;
                if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mainActivity);
                    mainActivity.hideFloatingPlayer();
                    break;
                }
                break;
            }
            case 0: {
                final int default_INDEX = PlayerFragment.DEFAULT_INDEX;
                final BaseApplication.AnalyticsLogger companion2 = BaseApplication.analytics;
                final Activity mainActivity2 = BaseApplication.mainActivity;
                if (mainActivity2 != null && !mainActivity2.isFinishing() && !mainActivity2.isDestroyed()) {
                    // The activity is read again from the static field typed as MainActivity,
                    // because the checked copy above is held only as a plain Activity.
                    final MainActivity mainActivity3 = BaseApplication.mainActivity;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(mainActivity3);
                    mainActivity3.updatePanelState();
                    break;
                }
                break;
            }
        }
    }
}
