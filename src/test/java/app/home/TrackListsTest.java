package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.constants.AdSettings;
import app.database.AppDatabaseAccess;
import app.download.DownloadFragment;
import app.genres.GenreCatalog;
import app.model.TrackItem;
import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;
import app.ui.handlers.HostFragment;
import app.youtube.playlist.YouTubeTrack;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.MediaLibraryProvider;
import standin.content.ContentServer;

import tracks.TracksFragment;

/**
 * The track lists against the content stand-in: a podcast tile opens its episodes; the row menu
 * adds one to the queue; a tap plays one; a row's download button writes one into the music folder.
 * The results' Radio chip lists stations, one plays its stream; the Download chip lists Jamendo
 * tracks, one plays and downloads; an album of the search results lists its tracks page by page;
 * an artist of the home strip lists their tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackListsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the main looper's tasks until {@code done} holds (at most 2000 rounds). */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> "reached");
    }

    public static void waitFor(java.util.function.BooleanSupplier done, java.util.function.Supplier<String> seen) throws InterruptedException {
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
    public static View trackRow(TrackListFragment list, int index) {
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

    /** Opens the Download tab grid's podcast tile {@code tile} (6: Latin Nights, 8: Trance Hour) on the stand-in's feed. */
    public static TrackListFragment podcast(MainActivity activity, int tile) throws InterruptedException {
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[1]).select();
        waitFor(() -> activity.downloadFragment.isAdded() && !activity.downloadFragment.getChildFragmentManager().getFragments().isEmpty());
        DownloadFragment grid = (DownloadFragment) activity.downloadFragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView tiles = grid.requireView().findViewById(R.id.d_recycler);
        Steps.row(tiles, 0);
        tiles.findViewHolderForAdapterPosition(tile + 3).itemView.performClick();
        return listIn(activity.downloadFragment, 11);
    }

    @Test
    public void podcastTileListsItsEpisodesQueuesOneAndPlaysATappedOne() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        TrackListFragment episodes = podcast(activity, 6);
        assertEquals(List.of("Episode 1: Salsa", "Episode 2: Cumbia", "Episode 3: Bachata"), titles(episodes));
        // Episode 2 has no enclosure: its audio is the link in its description.
        List<String> paths = new ArrayList<>();
        for (YouTubeTrack track : episodes.getTrackList().tracks) paths.add(track.path);
        assertEquals(List.of("POD_" + AdSettings.url("/audio/pod-latin-1.wav"), "POD_" + AdSettings.url("/audio/pod-latin-2.wav"),
                "POD_" + AdSettings.url("/audio/pod-latin-3.wav")), paths);
        // Tiles 14, 20 and 28 are feeds of one host: each keeps its own address.
        assertEquals(3, new HashSet<>(List.of(GenreCatalog.podcastPlaylists[14].artist,
                GenreCatalog.podcastPlaylists[20].artist, GenreCatalog.podcastPlaylists[28].artist)).size());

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

    /**
     * A row's download button writes the episode into the music folder, the row showing the
     * progress and then the done icon; the library's sync lists it in the Tracks tab, where it
     * plays from the file.
     */
    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void downloadButtonWritesTheEpisodeWhichTheLibraryListsAndPlays() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        TrackListFragment episodes = podcast(activity, 6);
        YouTubeTrack episode = episodes.getTrackList().tracks.get(0);
        trackRow(episodes, 0).findViewById(R.id.pi_download).performClick();

        File file = new File(folder.getRoot(), "Music/atplayer/DJ Sol/Episode 1_ Salsa.mp3");
        waitFor(() -> episode.isAvailable() && file.length() == 64044, () -> "state " + episode.state + ", files " + Steps.files(folder.getRoot()));
        assertTrue(episode.progress > 0);
        ImageView button = trackRow(episodes, 0).findViewById(R.id.pi_download);
        assertEquals(R.drawable.baseline_done_white_36, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The library syncs 2.5 s after the media store's change: the clock runs here.
        Steps.waitFor(() -> !Steps.ids("select id from track where path = '" + file.getAbsolutePath() + "'").isEmpty());
        long id = Steps.ids("select id from track where path = '" + file.getAbsolutePath() + "'").get(0);
        TracksFragment tab = Steps.tracksTab(activity, 1);
        Steps.until(() -> tab.getAdapter().getViewedTracks().stream().anyMatch(track -> track.id == id));
        List<Long> shown = new ArrayList<>();
        for (TrackItem track : tab.getAdapter().getViewedTracks()) shown.add(track.id);
        Steps.playRow(tab, shown.indexOf(id), id);
        assertEquals(file.getAbsolutePath(), PlayerBridge.service.currentTrack.key);
    }

    /** A blocked title is refused with its message; a download the server fails leaves no file. */
    @Test
    public void blockedTitleIsRefusedAndAFailedDownloadLeavesNoFile() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        TrackListFragment hours = podcast(activity, 8);
        assertEquals(List.of("Hour 1", "Hour 2", "Hour 3: Aai Paapi"), titles(hours));
        trackRow(hours, 2).findViewById(R.id.pi_download).performClick();
        waitFor(() -> activity.getString(R.string.unavaliable_track).equals(ShadowToast.getTextOfLatestToast()));

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ContentServer.setFailing(true);
        try {
            trackRow(hours, 0).findViewById(R.id.pi_download).performClick();
            // The resolver lists the delete before the provider has run it.
            waitFor(() -> !resolver.getDeletedUris().isEmpty() && Steps.files(folder.getRoot()).isEmpty());
        } finally {
            ContentServer.setFailing(false);
        }
        assertEquals(List.of(), Steps.files(folder.getRoot()));
        assertFalse(hours.getTrackList().tracks.get(0).isAvailable());
    }

    /** From the program's start: the list of {@code sourceType} that a chip of a typed query's results header opens. */
    static TrackListFragment fromResultsChip(String query, int chip, int sourceType) throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        Steps.until(() -> activity.searchView != null);
        activity.searchView.setQuery(query, true);
        TrackListFragment results = listIn(activity.homeFragment, 0);
        Steps.row(results.getRecyclerView(), 0).findViewById(chip).performClick();
        return listIn(activity.homeFragment, sourceType);
    }

    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void theResultsRadioChipListsTheStationsAndATapPlaysItsStream() throws Exception {
        TrackListFragment stations = fromResultsChip("jazz", R.id.chip_radio, 8);
        assertEquals(List.of("KJAZ", "Smooth Jazz Radio"), titles(stations));

        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        trackRow(stations, 1).performClick();
        // The clock moves on while the stream loads (ExoPlayer's timed work waits on it).
        Steps.waitFor(() -> PlayerBridge.service.isPlayingNow() && PlayerBridge.service.currentTrack != null
                && PlayerBridge.service.currentTrack.key.equals("radio://st-102"));
    }

    @Test
    public void anAlbumOfTheSearchResultsListsItsTracksPageByPageAndATapPlaysOne() throws Exception {
        // A search naming an album lists it first; its row opens it.
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        Steps.until(() -> activity.searchView != null);
        activity.searchView.setQuery("seasons", true);
        TrackListFragment results = listIn(activity.homeFragment, 0);
        assertEquals(List.of("Seasons", "Summer Rain", "City Lights"), titles(results));
        trackRow(results, 0).performClick();

        // The album is served a track a page: scrolled to its end, it fetches the next one.
        TrackListFragment album = listIn(activity.homeFragment, 2);
        RecyclerView rows = album.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 120);
        rows.scrollBy(0, 2000);
        waitFor(() -> album.getTrackList().tracks.size() == 2);
        assertEquals(List.of("Summer Rain", "City Lights"), titles(album));

        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        trackRow(album, 0).performClick();
        waitFor(() -> PlayerBridge.service.currentTrack != null && PlayerBridge.service.currentTrack.key.equals("Sm9rAin4Xyz"));
    }

    /**
     * The results' Download chip lists the query's downloadable tracks: none on hearthis, so
     * Jamendo's. One plays; the panel's download and the row's write it into the music folder.
     */
    @Test
    @Config(shadows = PacedAudioTrack.class)
    public void theResultsDownloadChipListsJamendoTracksWhichPlayAndDownload() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        TrackListFragment list = fromResultsChip("rock", R.id.sc_chip_download, 12);
        MainActivity activity = (MainActivity) list.requireActivity();
        assertEquals(List.of("Rock the Night"), titles(list));
        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        trackRow(list, 0).performClick();
        Steps.waitFor(() -> PlayerBridge.service.isPlayingNow() && PlayerBridge.service.currentTrack != null
                && PlayerBridge.service.currentTrack.key.equals("jamendo_path://jm-2002"));

        File file = new File(folder.getRoot(), "Music/atplayer/Stone Avenue/Rock the Night.mp3");
        ImageView button = activity.playerFragment.requireView().findViewById(R.id.icon_download);
        button.performClick();
        waitFor(() -> file.length() == 64044 && button.getDrawable() != null
                && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.baseline_done_white_24dp,
                () -> Steps.files(folder.getRoot()).toString());

        assertTrue(file.delete());
        YouTubeTrack track = list.getTrackList().tracks.get(0);
        trackRow(list, 0).findViewById(R.id.pi_download).performClick();
        waitFor(() -> track.isAvailable() && file.length() == 64044, () -> "state " + track.state);
    }

    @Test
    public void anArtistOfTheHomeStripListsTheirTracks() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[0]).select();
        waitFor(() -> activity.homeFragment.getChildFragmentManager().getFragments().size() == 1);
        HomeFragment home = (HomeFragment) activity.homeFragment.getChildFragmentManager().getFragments().get(0);
        RecyclerView strip = home.requireView().findViewById(R.id.download_tracks);
        waitFor(() -> strip.getAdapter().getItemCount() == 3);
        Steps.row(strip, 2).findViewById(R.id.dt_artist).performClick(); // River Song's The Wanderers
        assertEquals(List.of("River Song"), titles(listIn(activity.homeFragment, 0)));
    }
}
