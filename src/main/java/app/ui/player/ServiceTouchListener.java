/*
 * Touch listener that starts the lock service's brightness ramp on every touch event and returns
 * true, so the event counts as consumed and the view does not handle it further.
 */
package app.ui.player;

import android.view.MotionEvent;
import android.view.View;

import com.cydaria.gui.mediabrowser.PlayerLockService;

public final class ServiceTouchListener implements View.OnTouchListener {
    public final PlayerLockService service;

    public ServiceTouchListener(final PlayerLockService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final PlayerLockService service = this.service;
        final int initialState = PlayerLockService.initialState;
        service.startBrightnessRamp();
        return true;
    }
}
