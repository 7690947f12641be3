/*
 * Touch listener with two behaviours chosen by mode. Mode 0 forwards each event to the main
 * activity's player dispatch and returns false. Any other mode feeds the event to a double-tap
 * player view's gesture detector and returns true.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.cydaria.MainActivity;

import app.telbelio.DoubleTapPlayerView;
import app.webplayer.FloatingPlayer;

import kotlin.jvm.internal.Intrinsics;

/** OnTouchListener handling for player touch routing and double-tap detection. */
public final class TouchDispatchListener implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    public TouchDispatchListener(Object target, int mode) {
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
                // Returning false lets the view handle the event as well.
                return false;
            }
            default -> {
                DoubleTapPlayerView doubleTapPlayerView = (DoubleTapPlayerView) target;
                FloatingPlayer.Companion marker = FloatingPlayer.Companion;
                Intrinsics.checkNotNullParameter(doubleTapPlayerView, "$doubleTapPlayerView");
                doubleTapPlayerView.gestureDetector.onTouchEvent(e);
                // Returning true for every event, including the down, keeps the rest of the
                // gesture coming to this listener, so the detector sees the full sequence.
                return true;
            }
        }
    }
}
