/*
 * Passes every touch on the view to a GestureDetector and reports the event as consumed only when
 * the detector handled it.
 */
package app.ui.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cydaria.PaywallActivity;

public final class GestureTouchListener implements View.OnTouchListener {

    /**
     * Supplied by the caller, whose listener decides what each gesture does.
     */
    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.gestureDetector;
        PaywallActivity.Companion paywallCompanion = PaywallActivity.Companion;
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
