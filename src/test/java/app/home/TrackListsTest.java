package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.constants.AdSettings;
import app.playback.PlayerBridge;
import app.database.AppDatabaseAccess;
import app.download.DownloadFragment;
import app.ui.handlers.AppHolder;
import app.ui.handlers.HostFragment;
import app.youtube.playlist.YouTubeTrack;

import com.cydaria.MainActivity;

import io.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The track lists against the content stand-in: a podcast tile opens its episodes; the row menu
 * adds one to the queue; a tap plays one.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListsTest {

    /** Runs the main looper's tasks until {@code done} holds (at most 2000 rounds). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "reached");
    }

    static void waitFor(java.util.function.BooleanSupplier done, java.util.function.Supplier<String> seen) throws InterruptedException {
        // A list's loading row spins for ever, each frame posting the next: idling the looper
        // would never end, so each round runs at most 100 of its tasks.
        ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            for (int task = 0; task < 100 && !main.isIdle(); task++) main.runOneTask();
            Thread.sleep(5);
        }
        if (!done.getAsBoolean()) throw new AssertionError(seen.get());
    }

    /** The track list of that source type the host shows once it has loaded its first page. */
    static TrackListFragment listIn(HostFragment<?> host, int sourceType) throws InterruptedException {
        waitFor(() -> {
            if (!host.isAdded()) return false;
            List<Fragment> shown = host.getChildFragmentManager().getFragments();
            return !shown.isEmpty() && shown.get(0) instanceof TrackListFragment
                    && ((TrackListFragment) shown.get(0)).getListType() == sourceType
                    && ((TrackListFragment) shown.get(0)).getTrackList() != null
                    && ((TrackListFragment) shown.get(0)).getTrackList().mItems != null;
        }, () -> {
            StringBuilder seen = new StringBuilder("added=" + host.isAdded());
            if (host.isAdded()) {
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    seen.append(" ").append(f.getClass().getSimpleName());
                    if (f instanceof TrackListFragment) {
                        TrackListFragment t = (TrackListFragment) f;
                        seen.append("(listType=").append(t.getListType()).append(" adapter=").append(t.getTrackList())
                                .append(" items=").append(t.getTrackList() == null ? null : t.getTrackList().mItems).append(")");
                    }
                }
            }
            return seen.toString();
        });
        return (TrackListFragment) host.getChildFragmentManager().getFragments().get(0);
    }

    static List<String> titles(TrackListFragment list) {
        List<String> titles = new ArrayList<>();
        for (YouTubeTrack track : list.getTrackList().tracks) titles.add(track.title);
        return titles;
    }

    /** Taps the row of the list's track {@code index}. */
    static View trackRow(TrackListFragment list, int index) {
        RecyclerView recycler = list.getRecyclerView();
        Steps.row(recycler, 0);
        for (int position = 0; position < list.getTrackList().getItemCount(); position++) {
            if (list.getTrackList().getItemViewType(position) == 1
                    && list.getTrackList().trackIndex(position) == index) {
                recycler.scrollToPosition(position);
                Steps.row(recycler, 0);
                return recycler.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row of track " + index);
    }

    static String pathOf(long id) {
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                .query("select path from track where id = ?", new Object[]{id})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void podcastTileListsItsEpisodesQueuesOneAndPlaysATappedOne() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        // Tile 6 of the Download tab's grid is a podcast feed.
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[1]).select();
        waitFor(() -> activity.downloadFragment.isAdded() && !activity.downloadFragment.getChildFragmentManager().getFragments().isEmpty());
        DownloadFragment grid = (DownloadFragment) activity.downloadFragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView tiles = grid.requireView().findViewById(R.id.d_recycler);
        Steps.row(tiles, 0);
        tiles.findViewHolderForAdapterPosition(6 + 3).itemView.performClick();

        TrackListFragment episodes = listIn(activity.downloadFragment, 11);
        assertEquals(List.of("Episode 1: Salsa", "Episode 2: Cumbia", "Episode 3: Bachata"), titles(episodes));
        // Episode 2 has no enclosure: its audio is the link in its description.
        List<String> paths = new ArrayList<>();
        for (YouTubeTrack track : episodes.getTrackList().tracks) paths.add(track.path);
        assertEquals(List.of("POD_" + AdSettings.url("/audio/pod-latin-1.wav"), "POD_" + AdSettings.url("/audio/pod-latin-2.wav"),
                "POD_" + AdSettings.url("/audio/pod-latin-3.wav")), paths);

        trackRow(episodes, 1).findViewById(R.id.more).performClick();
        Steps.tapPopupItem(activity, activity.getString(R.string.add_to_queue));
        waitFor(() -> Steps.queue().size() == 1);
        assertEquals("POD_" + AdSettings.url("/audio/pod-latin-2.wav"), pathOf(Steps.queue().get(0)));

        // A tap on an episode queues the list and plays that episode.
        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        trackRow(episodes, 2).performClick();
        waitFor(() -> Steps.queue().size() == 3 && PlayerBridge.service.currentTrack != null
                && PlayerBridge.service.currentTrack.key.equals("POD_" + AdSettings.url("/audio/pod-latin-3.wav")));
    }
}
