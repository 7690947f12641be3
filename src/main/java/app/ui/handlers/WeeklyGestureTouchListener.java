/*
 * Passes every touch to the stored gesture detector and reports the detector's result as whether
 * the event was consumed.
 */
package app.ui.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cydaria.PaywallActivity;

import kotlin.jvm.internal.Intrinsics;

/** Forwards touch events to the weekly-plan gesture detector. */
public final class WeeklyGestureTouchListener implements View.OnTouchListener {

    public final GestureDetector weeklyGestureDetector;

    public WeeklyGestureTouchListener(GestureDetector weeklyGestureDetector) {
        this.weeklyGestureDetector = weeklyGestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        GestureDetector gestureDetector = this.weeklyGestureDetector;
        PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
        // Fails fast with an exception naming the captured detector if it is null.
        Intrinsics.checkNotNullParameter(gestureDetector, "$gdWeekly");
        Intrinsics.checkNotNullParameter(e, "event");
        // If the detector returns false for a down event, the rest of that gesture is not
        // delivered to this listener.
        return gestureDetector.onTouchEvent(e);
    }
}
