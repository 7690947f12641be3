/*
 * Turns touches on a view into double-tap seek events for an overlay. A GestureDetectorCompat
 * feeds DoubleTapListener. The first double tap starts a sequence, calls onSeek and schedules
 * resetRunnable after timeoutMs. While the sequence is active, touches, taps and second taps go to
 * onPress and onTap, and each second tap pushes the reset back. When the reset runs, the sequence
 * ends and the overlay gets onHide. Outside a sequence, confirmed single taps fall through to the
 * view's performClick.
 */
package app.telbelio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cydaria.view.DoubleTelbeLio;

import androidx.core.view.GestureDetectorCompat;

public final class DoubleTapPlayerView {

    public final GestureDetectorCompat gestureDetector;

    public DoubleTapPlayerView(Context context, View view, DoubleTelbeLio overlay) {
        DoubleTapListener listener = new DoubleTapListener(view);
        gestureDetector = new GestureDetectorCompat(context, listener);
        // The overlay is set after the detector is built and may be null; each callback checks for
        // that.
        listener.overlay = overlay;
    }

    public static final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        public static final int TAP_IDLE = 0;

        public final View view;
        public final Handler handler;
        public final Runnable resetRunnable;
        // True while a double-tap sequence is in progress.
        public boolean active;
        public DoubleTapCallback overlay;
        /**
         * Milliseconds without a new double-tap event before the sequence ends.
         */
        public long timeoutMs = 650L;

        public DoubleTapListener(View view) {
            this.view = view;
            // The handler is bound to the main looper, so the reset runs on the UI thread.
            handler = new Handler(Looper.getMainLooper());
            // Ends the sequence: taps are single taps again and the overlay hides.
            resetRunnable = new Runnable() {
                @Override
                public void run() {
                    active = false;
                    DoubleTapCallback overlay = DoubleTapListener.this.overlay;
                    if (overlay != null) {
                        overlay.onHide();
                    }
                }
            };
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // During a sequence a confirmed single tap is consumed instead of clicking the view.
            if (active) {
                return true;
            }
            return view.performClick();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!active) return super.onSingleTapUp(e);
            DoubleTapCallback overlay = this.overlay;
            if (overlay != null) {
                overlay.onTap(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (active) {
                return true;
            }
            active = true;
            // Removing first leaves only one pending reset, so the timeout counts from the latest
            // event.
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, timeoutMs);
            DoubleTapCallback overlay = this.overlay;
            if (overlay != null) {
                overlay.onSeek(e.getX());
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Action 1 is MotionEvent.ACTION_UP, so only the lift of a second tap counts; down and
            // move events go to the default handling.
            if (e.getActionMasked() != 1) {
                return super.onDoubleTapEvent(e);
            }
            if (!active) {
                return super.onDoubleTapEvent(e);
            }
            // Extends the sequence. For example, with a reset first due at 650 ms, an event at 400
            // ms moves it to 400 + 650 = 1050 ms.
            active = true;
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, timeoutMs);
            DoubleTapCallback overlay = this.overlay;
            if (overlay != null) {
                overlay.onTap(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // While active, each touch-down is reported to the overlay as a press and consumed.
            if (!active) return super.onDown(e);
            DoubleTapCallback overlay = this.overlay;
            if (overlay != null) {
                overlay.onPress();
            }
            return true;
        }
    }

}
