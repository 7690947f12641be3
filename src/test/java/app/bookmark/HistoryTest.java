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

import android.widget.SeekBar;
import android.widget.TextView;

import app.StartScreen;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;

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

import java.util.List;

/**
 * History bookmarks from the program's start: where each played track was left (next, pause), and
 * the resume at the next start. The code shows no list of them and has no way to clear them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class HistoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void aTrackLeftIsBookmarkedWhereItWasAndTheNextStartResumesTheLastOne() throws Exception {
        threeSongs(folder.getRoot());
        MainActivity activity = (MainActivity) StartScreen.start();
        List<Long> tracks = trackIdsWhenSynced(3);
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        PlayerService service = PlayerBridge.service;
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(tracks, c));
        until(service::isPlayingNow);

        seek(activity, 20);
        until(() -> service.exoPlayer.getCurrentPositionMainThread() >= 5000L);
        activity.findViewById(R.id.next_button).performClick();
        until(() -> service.currentTrackId == tracks.get(1));
        seek(activity, 40);
        until(() -> service.exoPlayer.getCurrentPositionMainThread() >= 10000L);
        activity.findViewById(R.id.play_pause_bar).performClick();
        until(() -> column("media_id").size() == 2);
        assertEquals(List.of(tracks.get(0), tracks.get(1)), column("media_id"));
        List<Long> queue = ids("select id from playlist where type = 'CURRENT_QUEUE'");
        assertEquals(List.of(queue.get(0), queue.get(0)), column("playlist_id"));
        List<Long> at = column("position");
        assertTrue(at.toString(), at.get(0) >= 5000L && at.get(0) < 10000L && at.get(1) >= 10000L);

        MainActivity again = (MainActivity) StartScreen.start();
        until(() -> PlayerBridge.service != service && PlayerBridge.service.isInitialized);
        PlayerService restarted = PlayerBridge.service;
        until(() -> restarted.currentTrackId == tracks.get(1)
                && restarted.exoPlayer.getCurrentPositionMainThread() == at.get(1)
                && "Beta".contentEquals(((TextView) again.findViewById(R.id.title_bar)).getText()));
        assertFalse(restarted.isPlayingNow());
    }

    private static void seek(MainActivity activity, int quarterSeconds) {
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        bar.setProgress(quarterSeconds);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** A column of the history bookmarks, oldest first. */
    private static List<Long> column(String name) {
        return ids("select " + name + " from bookmark where type = 'history' order by date");
    }
}
