/*
 * Touch listener with two behaviours chosen by mode. Mode 0 passes every event to the main
 * activity's player dispatch. Any other mode drives the floating player's control fade, seek check
 * and auto-hide timer. Down and up events return false in both modes.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import app.webplayer.FloatingPlayer;

import kotlin.jvm.internal.Intrinsics;

/** OnTouchListener impls: player-touch dispatch and floating-player touch handling. */
public final class PlayerTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    public PlayerTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (mode) {
            case 0 -> {
                MainActivity activity = (MainActivity) target;
                MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(e, "e");
                activity.dispatchTouchToPlayer(e);
                // Returning false leaves the event to the view's other handlers.
                return false;
            }
            default -> {
                FloatingPlayer floatingPlayer = (FloatingPlayer) target;
                FloatingPlayer.Companion marker = FloatingPlayer.Companion;
                Intrinsics.checkNotNullParameter(floatingPlayer, "this$0");
                int action = e.getAction();
                // Raw action codes: 0 is ACTION_DOWN and 1 is ACTION_UP. getAction also carries a
                // pointer index on multi-touch events, so those fall to the last return.
                if (action != 0) {
                    if (action != 1) {
                        // Move events are consumed by returning true; other actions, such as
                        // cancel, return false.
                        return action == MotionEvent.ACTION_MOVE;
                    }
                    // With the player lock on, lifting the finger cancels the auto-hide posted on
                    // the down event.
                    if (Options.playerLock) {
                        FloatingPlayer.mainHandler.removeCallbacks(floatingPlayer.getAutoHideRunnable());
                    }
                } else {
                    if (Options.playerLock) {
                        // On touch down with the lock on, auto-hide is scheduled after the system
                        // long-press timeout, so it runs only if the finger stays down that long.
                        FloatingPlayer.mainHandler.postDelayed(floatingPlayer.getAutoHideRunnable(),
                                ViewConfiguration.getLongPressTimeout());
                    }
                    // The control fade and the seek check run on every down event, whatever the
                    // lock setting.
                    floatingPlayer.toggleControlsFade();
                    floatingPlayer.scheduleSeekCheck();
                }
                return false;
            }
        }
    }
}
