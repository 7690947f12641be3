/*
 * Plays a local song in the floating player and checks that a double tap on its controls seeks ten
 * seconds forward or back and that the seconds overlay shows and then hides. A web track is stored
 * by SQL and played through the queue helper first, which brings PlayerService.activeController
 * up, and then the first Tracks row is played. Taps are dispatched to the exo_controller view at x
 * 250 and x 70 within the 320 px art area. The outcome is read from the overlay's visibility, the
 * SecondsView text and the ExoPlayer position, which is polled.
 */
package app.telbelio;

import static app.Steps.run;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.playback.PlayerService;
import com.cydaria.view.DoubleTelbeLio;
import com.cydaria.view.SecondsView;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tracks.TracksFragment;

/**
 * Double-tap seek on the floating player's video controls: after a web track brought the floating
 * player up, Alpha (tapped in the Tracks tab) plays in it and a double tap on the right goes 10 s on, on the left 10 s back,
 * the overlay showing the seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class DoubleTapSeekTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDoubleTapOnEitherSideSeeksTenSecondsThatWay() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO track (path, title, artist) VALUES ('WebVideo001', 'Web', 'Channel')");
        List<Long> ids = trackIdsWhenSynced(3);
        long web = Steps.trackId("Web");
        TracksFragment tab = Steps.tracksTab(activity, 3);
        // The wait on the next line is needed because floatingView is read from activeController
        // below.
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(List.of(web), c));
        until(() -> PlayerService.activeController != null);
        Steps.playRow(tab, 0, ids.get(0));

        View window = PlayerService.activeController.floatingView;
        // In picture-in-picture the player sits in the panel's art area, 320 px wide.
        View controls = window.findViewById(R.id.exo_controller);
        DoubleTelbeLio overlay = window.findViewById(R.id.ytOverlay);
        SecondsView seconds = (SecondsView) overlay.getChildAt(1);

        // The position is read after the row's playback has started, so both bounds are relative
        // to a running track.
        long before = position();
        // An x of 250 lies in the right part of the 320 px area, which should seek forward.
        doubleTap(controls, 250);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("10 s", seconds.textView.getText().toString());
        // The lower bound is exactly ten seconds on, and the 15 s upper bound leaves room for the
        // play time that passes while polling.
        until(() -> position() >= before + 10_000);
        assertTrue(position() < before + 15_000);
        // Idling the main looper 700 ms lets the overlay's delayed hide run.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        long ahead = position();
        // An x of 70 lies in the left part, which should seek back.
        doubleTap(controls, 70);
        assertEquals("10 s", seconds.textView.getText().toString());
        // This allows up to 2 s of play after the seek. For example, if ahead is 25000 the test
        // waits for at most 17000 and then requires more than 10000.
        until(() -> position() <= ahead - 10_000 + 2_000);
        assertTrue(position() > ahead - 15_000);
    }

    private static long position() {
        return PlayerBridge.service.exoPlayer.getPlayerInterface().getCurrentPosition();
    }

    /** Two taps at {@code x}, 100 ms apart, as the view's touch listener gets them. */
    private static void doubleTap(View view, float x) {
        // The first tap runs from 0 to 50 ms and the second from 150 to 200 ms, so the taps are
        // 100 ms apart. Each event carries its own tap's down time, at a fixed y of 300.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, 300, 0));
    }
}
