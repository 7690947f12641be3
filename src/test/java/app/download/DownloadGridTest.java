package app.download;

import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.constants.CipherUtil;
import app.Steps;
import app.home.TrackListFragment;
import app.ui.handlers.AppHolder;
import app.ui.handlers.HostFragment;
import app.youtube.playlist.YouTubeTrack;

import com.cydaria.MainActivity;

import io.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Download tab's grid from the program's start, against the content stand-in: its tiles, and a
 * hearthis tile, a genre playlist tile and a Jamendo tile each opening their track list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadGridTest {
    private MainActivity activity;
    private RecyclerView grid;

    /** Starts the program and opens the Download tab's grid. */
    private void openDownloadTab() throws Exception {
        activity = (MainActivity) StartScreen.start();
        // Entry 1 of the tab indices is the Download tab; the tab order is not fixed.
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[1]).select();
        waitFor(() -> !activity.downloadFragment.getChildFragmentManager().getFragments().isEmpty());
        // The grid lives in the Download fragment's first child.
        grid = activity.downloadFragment.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.d_recycler);
    }

    /** Taps the grid's tile at {@code position}, scrolled into view. */
    private void tap(int position) {
        // A holder exists only for a bound tile, so the tile is scrolled to and the grid laid out
        // before the lookup.
        grid.scrollToPosition(position);
        Steps.row(grid, 0);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The titles of the track list that {@code host} shows, once it has loaded some. */
    private static List<String> listed(HostFragment<?> host) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll so that titles from earlier polls do not pile up.
            titles.clear();
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // A list fragment can exist before its track list or its tracks are loaded.
                if (f instanceof TrackListFragment && ((TrackListFragment) f).getTrackList() != null
                        && ((TrackListFragment) f).getTrackList().tracks != null) {
                    for (YouTubeTrack track : ((TrackListFragment) f).getTrackList().tracks) titles.add(track.title);
                }
            }
            return !titles.isEmpty();
        });
        return titles;
    }

    @Test
    public void tilesShowAndOpenTheirTrackLists() throws Exception {
        Steps.emptyLibrary();
        openDownloadTab();
        String screen = StartScreen.screenText(grid);
        assertTrue(screen, screen.contains("Popular Music") && screen.contains("Reggaeton"));

        // Popular music (htp_): the hearthis feed.
        tap(10);
        assertEquals(List.of("Bass Line", "Sunrise Set", "Hip Hop Daily"), listed(activity.downloadFragment));

        // Hip hop: the genre playlist of the app's source, shown in the Download tab that hosts it.
        openDownloadTab();
        tap(7);
        assertEquals(List.of("Hip Hop Daily"), listed(activity.downloadFragment));
        // The genre list opens inside the Download tab and does not switch tabs.
        assertEquals(AppHolder.getInstance().getTabIndices()[1], activity.viewPager.getCurrentItem());

        // Rock (a Jamendo tag tile): the tag's tracks.
        openDownloadTab();
        // Tile 79 is the Rock tag.
        tap(79);
        assertEquals(List.of("Rock the Night"), listed(activity.downloadFragment));
    }

    /** A hearthis tile opened again within its retention finds its stored playlist: one row, the same tracks. */
    @Test
    public void reopenedHearthisTileFindsItsStoredPlaylist() throws Exception {
        Steps.emptyLibrary();
        openDownloadTab();
        tap(10);
        List<String> first = listed(activity.downloadFragment);
        openDownloadTab();
        tap(10);
        assertEquals(first, listed(activity.downloadFragment));
        String keyword = ((TrackListFragment) activity.downloadFragment.getChildFragmentManager().getFragments().get(0)).getKeyword();
        // The stored playlist is named after the encoded keyword.
        String name = CipherUtil.encodeWithKey(keyword.getBytes(StandardCharsets.UTF_8));
        // A single row shows that reopening reused the playlist and did not add a second one.
        assertEquals(List.of(1L), Steps.ids("select count(*) from playlist where name = '" + name + "'"));
    }
}
