/*
 * Runs one of two player tasks, chosen by mode. One shared instance exists for each task, so
 * callers can post the same object again and again. Mode 0 resets and shows the service's active
 * floating player, if there is one. Any other mode hides the floating player on the main activity,
 * as long as that activity is alive.
 */
package app.ui.handlers;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.playback.PlayerService;

import app.webplayer.FloatingPlayer;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerTaskRunnable implements Runnable {
    public static final PlayerTaskRunnable playbackReleaseTask = new PlayerTaskRunnable(0);
    public static final PlayerTaskRunnable activityRefreshTask = new PlayerTaskRunnable(1);
    public final int mode;

    public PlayerTaskRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FloatingPlayer floatingFrontend = PlayerService.activeController;
                if (floatingFrontend != null) {
                    floatingFrontend.resetAndShow(true);
                }
                break;
            }
            default: {
                MainActivity instance = BaseApplication.mainActivity;
                // Skipped when the main activity is missing, finishing or destroyed, so no view
                // work reaches an activity that is gone.
                if (instance != null && !instance.isFinishing() && !instance.isDestroyed()) {
                    Intrinsics.checkNotNull(instance);
                    instance.hideFloatingPlayer();
                }
            }
        }
    }
}
