/*
 * Robolectric tests of the Artists tab, starting from the program's start over three tagged files
 * in a temporary folder. startOnArtistsTab waits for the library to sync, reads each track's id by
 * title, selects the tab and waits for its two artist rows. The tests then click rows, chips,
 * check icons and menu items, and check the result through the play queue, the player's current
 * track or SQL on the playlist tables. artists renders the grid as one string, which is compared
 * with strings built from the looked-up ids. The database persists between tests, so
 * emptyTheLibrary clears it after each one.
 */
package app.mediabrowser.artist;

import static app.Steps.emptyLibrary;
import static app.Steps.ids;
import static app.Steps.menuIds;
import static app.Steps.queue;
import static app.Steps.queueIs;
import static app.Steps.row;
import static app.Steps.tapMenuItem;
import static app.Steps.tapPopupItem;
import static app.Steps.trackId;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.Offline;
import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.model.TrackItem;
import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import media.parse.ArtistEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Artists tab from the program's start, on three tagged files of a minute played at a device's
 * pace (Alpha and Gamma, the latter in a subfolder, by Band A; Beta by Band B): the artist grid, an
 * artist's track list, the offline and online chips, the menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class ArtistsTabTest {
    /**
     * The three files live here and are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Offline offline = new Offline();

    private MainActivity activity;
    private ArtistsTabFragment tab;
    /**
     * The database assigns these ids, so every expected queue and row string is built from them.
     */
    private long alpha, beta, gamma;

    @Before
    public void startOnArtistsTab() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        // It runs before trackId so that all three titles are in the database when they are looked
        // up.
        trackIdsWhenSynced(3);
        alpha = trackId("Alpha");
        beta = trackId("Beta");
        gamma = trackId("Gamma");
        tab = activity.artistsFragment;
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[3]).select();
        // The two rows are Band A and Band B.
        until(() -> tab.getArtistsAdapter().getItems().size() == 2);
    }

    /** The database outlives the test: the next one starts on an empty library. */
    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void oneRowPerArtistAndOpeningOneListsItsTracks() throws Exception {
        // Each row is the name and Arrays.toString of its ids, with rows joined by ", ", and Band
        // A lists Alpha before Gamma.
        assertEquals("Band A [" + alpha + ", " + gamma + "], Band B [" + beta + "]", artists());

        // Offline, the artist's web track stays out of their list.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into track (path, title, title_lower, artist, artist_lower)"
                        + " values ('zyxwvutsrqp', 'Zeta', 'zeta', 'Band A', 'band a')");
        row(tab.getRecyclerView(), 0).performClick();
        // Two tracks and not three: the inserted Zeta is left out.
        until(() -> tab.getTrackAdapter() != null && tab.getTrackAdapter().getViewedTracks().size() == 2);
        List<Long> shown = new ArrayList<>();
        for (TrackItem track : tab.getTrackAdapter().getViewedTracks()) shown.add(track.id);
        assertEquals(List.of(alpha, gamma), shown);

        // Row 1 of Band A's list is Gamma, and the wait checks both that Gamma plays and that the
        // check mark is cleared afterwards.
        row(tab.getRecyclerView(), 1).findViewById(R.id.tf_icon).performClick();
        tapMenuItem(tab, "Add to playlist", R.drawable.ic_play_arrow_white_36dp);
        until(() -> PlayerBridge.service.currentTrackId == gamma && tab.getTrackAdapter().getSelectedIds().isEmpty());
        assertEquals(List.of(gamma), queue());

        row(tab.getRecyclerView(), 0).findViewById(R.id.tf_icon).performClick();
        tapMenuItem(tab, "Play as playlist", 0);
        // The new playlist is found by its "Playlist " name prefix and must hold only Alpha, the
        // track checked in row 0.
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name like 'Playlist %'").equals(List.of(alpha)));
        until(() -> tab.getTrackAdapter().getSelectedIds().isEmpty());
    }

    @Test
    public void theOnlineChipListsTheWebArtistsAndTheOfflineChipTheLocalOnes() throws Exception {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into track (path, title, title_lower, artist, artist_lower) values"
                        + " ('abcdefghijk', 'Delta', 'delta', 'Web Band', 'web band'),"
                        + " ('soundcloud://x', 'Echo', 'echo', 'Web Band', 'web band')");
        // List.toString gives the same "[a, b]" form as Arrays.toString in artists, so the
        // expected row reads "Web Band [a, b]".
        List<Long> web = ids("select id from track where artist = 'Web Band' order by id");
        View root = tab.getView();
        root.findViewById(R.id.ar_online).performClick();
        until(() -> artists().equals("Web Band " + web));
        root.findViewById(R.id.ar_offline).performClick();
        until(() -> artists().equals("Band A [" + alpha + ", " + gamma + "], Band B [" + beta + "]"));

        // Switching back to online checks that the chips toggle more than once.
        root.findViewById(R.id.ar_online).performClick();
        until(() -> artists().equals("Web Band " + web));
        row(tab.getRecyclerView(), 0).performClick();
        // Online, both web tracks are listed, unlike Zeta in the offline list above.
        until(() -> tab.getTrackAdapter() != null && tab.getTrackAdapter().getViewedTracks().size() == 2);
    }

    @Test
    public void menuItemsPlayAndQueueTheArtistsTracks() throws Exception {
        row(tab.getRecyclerView(), 0).findViewById(R.id.af_more).performClick();
        // Band A's Play all queues its tracks in list order and starts the first.
        tapPopupItem(activity, "Play all");
        queueIs(List.of(alpha, gamma));
        until(() -> PlayerBridge.service.currentTrackId == alpha);

        row(tab.getRecyclerView(), 1).findViewById(R.id.af_icon_unchecked).performClick();
        // Band B is checked with its icon, and Add to queue appends Beta after the queue already
        // there.
        tapMenuItem(tab, "Add to queue", 0);
        queueIs(List.of(alpha, gamma, beta));
        until(() -> tab.getArtistsAdapter().getSelectedKeys().isEmpty());

        row(tab.getRecyclerView(), 1).findViewById(R.id.af_more).performClick();
        tapPopupItem(activity, "Play as playlist");
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.type = 'USER' and p.name like 'Playlist %'").equals(List.of(beta)));
        // Play as playlist replaces the queue with Band B's track.
        queueIs(List.of(beta));
        until(() -> PlayerBridge.service.currentTrackId == beta);

        row(tab.getRecyclerView(), 0).findViewById(R.id.af_more).performClick();
        tapPopupItem(activity, "Play next");
        // Played while Beta is current, Play next puts Band A's tracks right after it.
        queueIs(List.of(beta, alpha, gamma));
    }

    @Test
    public void withNothingCheckedTheMenuOffersNoPlayOrAddAndPlayTakesEveryTrack() throws Exception {
        assertEquals(List.of(1000, 1300, 96), menuIds(tab));
        // Item 11 is selected directly, since it is not among the menu's ids, and queues all three
        // tracks in artist order.
        tab.onOptionsItemSelected(new RoboMenuItem(11));
        queueIs(List.of(alpha, gamma, beta));

        row(tab.getRecyclerView(), 1).performClick();
        until(() -> tab.getTrackAdapter() != null && tab.getTrackAdapter().getViewedTracks().size() == 1);
        assertEquals(List.of(1000, 1300, 96), menuIds(tab));
        // Inside Band B's list, item 12 queues only that list's track.
        tab.onOptionsItemSelected(new RoboMenuItem(12));
        queueIs(List.of(beta));
    }

    private String artists() {
        List<String> rows = new ArrayList<>();
        for (ArtistEntry artist : tab.getArtistsAdapter().getItems()) rows.add(artist.name + " " + Arrays.toString(artist.trackIds));
        return String.join(", ", rows);
    }
}
