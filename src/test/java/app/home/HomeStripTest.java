/*
 * Checks the search tab's home page from a fresh start against a local content server: the strip
 * of the region's top tracks, what a row tap stores and plays, the title's link to a longer track
 * list, a row download, and a failing server. Each test starts the app through StartScreen, and
 * home() opens the first tab and returns the HomeFragment once it exists. Assertions read the
 * strip's adapter, the app's SQL tables through Steps.ids, and the playback service's queue and
 * current track.
 */
package app.home;

import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;
import app.youtube.playlist.YouTubeTrack;

import com.cydaria.MainActivity;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.MediaLibraryProvider;
import standin.content.ContentServer;

/**
 * The search tab's home page from the program's start, against the content stand-in: the strip of
 * the region's top tracks, a tap on a row, and a server error.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStripTest {
    /**
     * A fresh temporary folder per test; only the download test points the music folder at it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static HomeFragment home(MainActivity activity) throws InterruptedException {
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[0]).select();
        // The HomeFragment is a child fragment added after the tab is selected, so the list is
        // polled until it is non-empty.
        waitFor(() -> !activity.homeFragment.getChildFragmentManager().getFragments().isEmpty());
        return (HomeFragment) activity.homeFragment.getChildFragmentManager().getFragments().get(0);
    }

    /** The region's top tracks show; a tap queues the strip's stored playlist and plays from that row. */
    @Test
    public void stripShowsTheRegionsTracksAndATapPlaysThem() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        HomeFragment home = home(activity);
        RecyclerView strip = home.requireView().findViewById(R.id.download_tracks);
        // Waits for the strip to be visible and to hold all three tracks; the strip fills after
        // the app has started.
        waitFor(() -> strip.getVisibility() == View.VISIBLE && strip.getAdapter().getItemCount() == 3);
        String screen = StartScreen.screenText(home.requireView());
        assertTrue(screen, screen.contains("Download top hits") && screen.contains("Morning Light")
                && screen.contains("Night Drive") && screen.contains("River Song"));
        // Each item keeps its album, here "first light" for the first row.
        assertEquals("first light", home.downloadTracksAdapter.items.get(0).album);

        // The row tap needs a running service to play.
        waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        Steps.row(strip, 0).performClick();
        // After the tap, idCounter holds the id of the playlist stored for the strip, which must
        // be positive and hold the three tracks in order.
        long stored = home.downloadTracksAdapter.idCounter;
        List<Long> tracks = Steps.ids("select media_id from playlist_track where playlist_id = " + stored + " order by position");
        assertTrue(stored > 0);
        assertEquals(3, tracks.size());
        // Stored, they carry no genre: the Genres tab lists no title of theirs.
        assertEquals(List.of(0L), Steps.ids("select count(*) from track where genre != '' and id in ("
                + "select media_id from playlist_track where playlist_id = " + stored + ")"));
        // The queue is exactly the stored playlist's tracks, and playback starts at the tapped
        // first row.
        Steps.queueIs(tracks);
        waitFor(() -> PlayerBridge.service.currentTrackId == tracks.get(0));

        // Started again within the retention time, the strip reads the stored playlist again.
        long playlists = Steps.ids("select count(*) from playlist").get(0);
        HomeFragment again = home((MainActivity) StartScreen.start());
        waitFor(() -> again.downloadTracksAdapter.items.size() == 3);
        // The second start reuses the first playlist's id instead of storing another.
        assertEquals(stored, again.downloadTracksAdapter.idCounter);
        assertEquals(playlists, (long) Steps.ids("select count(*) from playlist").get(0));
    }

    /** A tap on the strip's title opens the region's whole new-music playlist in the search tab. */
    @Test
    public void theStripsTitleOpensTheRegionsPlaylist() throws Exception {
        MainActivity activity = (MainActivity) StartScreen.start();
        View title = home(activity).requireView().findViewById(R.id.download_tracks_title);
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        title.performClick();
        // The search tab's new list is fetched through TrackListsTest's helper, with its numeric
        // argument passed as is.
        TrackListFragment list = TrackListsTest.listIn(activity.homeFragment, 12);
        // Morning Light's id is one the remote config blocks in track lists.
        assertEquals(List.of("Night Drive", "River Song"), TrackListsTest.titles(list));
    }

    /** A row's download button writes its track into the music folder and marks the row downloaded. */
    @Test
    public void downloadButtonWritesTheTrack() throws Exception {
        // Set before the app starts, so downloads go under this test's folder.
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Steps.emptyLibrary();
        HomeFragment home = home((MainActivity) StartScreen.start());
        RecyclerView strip = home.requireView().findViewById(R.id.download_tracks);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        YouTubeTrack track = home.downloadTracksAdapter.items.get(1);
        Steps.row(strip, 1).findViewById(R.id.dt_download).performClick();
        // The file path is built from the music folder, the artist and the title of row 1, Night
        // Drive by Nova Lane.
        File file = new File(folder.getRoot(), "Music/atplayer/Nova Lane/Night Drive.mp3");
        // Waits until the track reports itself available and the file reaches its full expected
        // length; on timeout the message gives the title, state and files present.
        TrackListsTest.waitFor(() -> track.isAvailable() && file.length() == 64044,
                () -> track.title + " " + track.state + " " + Steps.files(folder.getRoot()));
        // Progress must have been reported along the way, not only the final state.
        assertTrue(track.progress > 0);
    }

    /** With the server failing, the strip and its title stay hidden. */
    @Test
    public void serverErrorLeavesTheStripHidden() throws Exception {
        Steps.emptyLibrary();
        // The failing flag is static, so it is cleared in the finally block whatever happens;
        // otherwise later tests would also see a failing server.
        ContentServer.setFailing(true);
        try {
            MainActivity activity = (MainActivity) StartScreen.start();
            HomeFragment home = home(activity);
            // The check waits for the service to start up first, so the strip is checked after the
            // startup work has run rather than before it.
            Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
            assertEquals(View.GONE, home.requireView().findViewById(R.id.download_tracks).getVisibility());
            assertEquals(View.GONE, home.requireView().findViewById(R.id.download_tracks_title).getVisibility());
        } finally {
            ContentServer.setFailing(false);
        }
    }
}
