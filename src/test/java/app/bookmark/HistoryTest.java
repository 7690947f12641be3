/*
 * Checks where the player bookmarks played tracks and how it resumes them. The test syncs a
 * three-file library into an emptied database and plays the whole queue. It leaves the first track
 * by the next button and the second by pausing, then reads the history rows straight from the
 * bookmark table. A second start in the same sandbox must restore the last bookmark, paused. The
 * player menu's Bookmarks dialog must list both bookmarks, resume one and clear them all. The
 * PacedAudioTrack class is installed as a Robolectric shadow for every test here.
 */
package app.bookmark;

import static app.Steps.emptyLibrary;
import static app.Steps.ids;
import static app.Steps.run;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import app.StartScreen;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;
import app.ui.ElapsedTime;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * History bookmarks from the program's start: where each played track was left (next, pause), and
 * the resume at the next start, the player menu's list of them, resuming one and clearing them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class HistoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The database outlives the test in this sandbox, so the rows are removed afterwards to keep
     * the next test from restoring them.
     */
    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void aTrackLeftIsBookmarkedWhereItWasAndTheNextStartResumesTheLastOne() throws Exception {
        threeSongs(folder.getRoot());
        // The folder property is set before the library is emptied, so the sync that runs at start
        // finds the three files and nothing older.
        emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        // The ids are ordered by title, so get(0) is Alpha, get(1) is Beta and get(2) is Gamma.
        List<Long> tracks = trackIdsWhenSynced(3);
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        PlayerService service = PlayerBridge.service;
        // The queue is played through the main dispatcher, as the screens do, and playback starts
        // on Alpha.
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(tracks, c));
        until(service::isPlayingNow);

        // Progress 20 is followed by a wait for at least 5000 ms, which matches 20 × 250 ms.
        // Later, progress 40 is followed by a wait for 10000 ms.
        seek(activity, 20);
        until(() -> service.exoPlayer.getCurrentPositionMainThread() >= 5000L);
        // Pressing next leaves Alpha somewhere between 5 s and 10 s, which should write its first
        // history row.
        activity.findViewById(R.id.next_button).performClick();
        until(() -> service.currentTrackId == tracks.get(1));
        seek(activity, 40);
        until(() -> service.exoPlayer.getCurrentPositionMainThread() >= 10000L);
        // Pausing Beta writes the second row, and the wait stops once there are two.
        activity.findViewById(R.id.play_pause_bar).performClick();
        until(() -> column("media_id").size() == 2);
        assertEquals(List.of(tracks.get(0), tracks.get(1)), column("media_id"));
        List<Long> queue = ids("select id from playlist where type = 'CURRENT_QUEUE'");
        // Both bookmarks must belong to the single CURRENT_QUEUE playlist.
        assertEquals(List.of(queue.get(0), queue.get(0)), column("playlist_id"));
        List<Long> at = column("position");
        // Alpha is left before the second seek, so its position lies in 5000 ≤ p < 10000. Beta's
        // position is at least 10000.
        assertTrue(at.toString(), at.get(0) >= 5000L && at.get(0) < 10000L && at.get(1) >= 10000L);

        // StartScreen.start stops the earlier service before starting, so only the new instance
        // can write bookmarks from here on.
        MainActivity again = (MainActivity) StartScreen.start();
        until(() -> PlayerBridge.service != service && PlayerBridge.service.isInitialized);
        PlayerService restarted = PlayerBridge.service;
        // The restored position must equal Beta's bookmark to the millisecond, not merely come
        // near it.
        until(() -> restarted.currentTrackId == tracks.get(1)
                && restarted.exoPlayer.getCurrentPositionMainThread() == at.get(1)
                && "Beta".contentEquals(((TextView) again.findViewById(R.id.title_bar)).getText()));
        assertFalse(restarted.isPlayingNow());

        // The player menu's Bookmarks lists them newest first; a tap resumes Alpha where it was left.
        AlertDialog list = bookmarks(again);
        // The rows are newest first. Each reads "title, two spaces, elapsed time", with the
        // seconds taken by integer division; for example, 10240 ms gives 10.
        assertEquals("Beta  " + ElapsedTime.format(at.get(1) / 1000), list.getListView().getAdapter().getItem(0));
        assertEquals("Alpha  " + ElapsedTime.format(at.get(0) / 1000), list.getListView().getAdapter().getItem(1));
        // Row 1 is Alpha, so playback resumes at or after Alpha's stored position.
        list.getListView().performItemClick(null, 1, 1);
        until(() -> restarted.currentTrackId == tracks.get(0) && restarted.isPlayingNow());
        assertTrue(restarted.exoPlayer.getCurrentPositionMainThread() >= at.get(0));
        again.findViewById(R.id.play_pause_bar).performClick();
        until(() -> !restarted.isPlayingNow());

        // The neutral button clears the bookmarks, and the wait ends when no history rows remain.
        bookmarks(again).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        until(() -> column("media_id").isEmpty());
    }

    /** Taps the now-playing panel's menu button, then its Bookmarks item. */
    private static AlertDialog bookmarks(MainActivity activity) throws InterruptedException {
        // The button opens a list dialog, and idling the looper lets it show.
        activity.playerFragment.getView().findViewById(R.id.more_bar).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at index 5 of that list is taken as Bookmarks.
        menu.getListView().performItemClick(null, 5, 5);
        // Waits for a new dialog that is showing, so the menu dialog is not returned by mistake.
        until(() -> ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the bar's progress, then calls its listener's onStopTrackingTouch as the end of a user
     * drag would.
     */
    private static void seek(MainActivity activity, int quarterSeconds) {
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        bar.setProgress(quarterSeconds);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** A column of the history bookmarks, oldest first. */
    private static List<Long> column(String name) {
        // The rows are sorted by date, oldest first. Only column names written in this file are
        // joined into the SQL.
        return ids("select " + name + " from bookmark where type = 'history' order by date");
    }
}
