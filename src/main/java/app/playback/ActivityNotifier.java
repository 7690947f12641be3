/*
 * Hides the floating player in the main activity, run through a shared Runnable instance. It acts
 * only when that activity exists and is neither finishing nor destroyed; otherwise the run does
 * nothing.
 */
package app.playback;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityNotifier implements Runnable {
    public static final ActivityNotifier instance = new ActivityNotifier();

    @Override
    public final void run() {
        BaseApplication.AnalyticsLogger analytics = BaseApplication.analytics;
        MainActivity mainActivity = BaseApplication.getMainActivity();
        boolean z = false;
        if (!(mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed())) {
            z = true;
        }
        if (z) {
            Intrinsics.checkNotNull(mainActivity);
            mainActivity.hideFloatingPlayer();
        }
    }
}
