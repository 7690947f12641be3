/*
 * Removes the splash overlay view from the window manager and then clears the activity's reference
 * to it. The removal is either immediate or goes through the normal path. All of the work happens
 * while holding the activity's monitor, so other code that synchronizes on the same activity
 * cannot replace or detach the overlay partway through.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;

import com.cydaria.MainActivity;

public final class ClearOverlayRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean immediate;

    public ClearOverlayRunnable(MainActivity activity, boolean immediate) {
        this.activity = activity;
        this.immediate = immediate;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean immediate = this.immediate;
        synchronized (activity) {
            if (activity.windowManager != null) {
                View overlay = activity.splashOverlay;
                if (overlay != null) {
                    ViewParent parent = overlay.getParent();
                    // Only detach the overlay while it is still attached to a window
                    if (parent != null) {
                        try {
                            // When immediate is true, removeViewImmediate is used, which detaches
                            // the view before it returns; otherwise removeView is used.
                            if (immediate) {
                                WindowManager wm = activity.windowManager;
                                if (wm != null) {
                                    wm.removeViewImmediate(activity.splashOverlay);
                                }
                            } else {
                                ViewManager wm = activity.windowManager;
                                if (wm != null) {
                                    wm.removeView(activity.splashOverlay);
                                }
                            }

                            // The reference is cleared only after a removal call returns. If the
                            // call throws, the exception is logged and the field keeps the view,
                            // so a later run can try the removal again.
                            activity.splashOverlay = null;
                        } catch (Exception e) {
                            Log.e("FMPLAYER", "Handled Exception ", e);
                        }
                    }
                }
            }
        }
    }
}
