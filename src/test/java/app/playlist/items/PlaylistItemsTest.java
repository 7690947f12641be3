/*
 * Drives the playlist screen under Robolectric against the app's real database. Setup writes three
 * songs and waits for the sync to store them. It then builds the user playlist Mix in the order
 * gamma, alpha, beta, selects the Playlists tab and opens Mix from its row. Each test acts on rows
 * of the tab's RecyclerView and then compares three views of the state: shown() reads the adapter,
 * stored() reads playlist_track positions, and queueIs and PlayerBridge.service give the player's
 * queue. until() polls for states that arrive later instead of asserting at once.
 */
package app.playlist.items;

import static app.Steps.emptyLibrary;
import static app.Steps.ids;
import static app.Steps.queueIs;
import static app.Steps.row;
import static app.Steps.run;
import static app.Steps.tapMenuItem;
import static app.Steps.tapPopupItem;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.model2.HistoryEntry;
import app.model2.PlaylistTrack;
import app.playback.PlayerBridge;
import app.playlist.PlaylistTabFragment;
import app.playlist.dialog.AddToPlaylistFragment;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist's tracks, opened from the Playlists tab: Mix holds Gamma, Alpha, Beta. A tap plays the
 * playlist from that track, a drag reorders it, Remove and the checked rows' Delete take tracks out
 * (Add to playlist copies them), the row menu plays next or adds to the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlaylistItemsTest {
    /**
     * Holds the song files that threeSongs writes; JUnit gives each test a fresh folder and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Cast to MainActivity so the tests can reach playlistsFragment, tabLayout and slidingPanel.
     */
    private MainActivity activity;
    /**
     * Its RecyclerView first lists the playlists; after Mix's row is tapped, the same view lists
     * Mix's tracks.
     */
    private PlaylistTabFragment tab;
    /**
     * Track ids in the order trackIdsWhenSynced returns them; tests compare lists of these ids
     * rather than titles.
     */
    private long alpha, beta, gamma;

    @Before
    public void openMix() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        List<Long> ids = trackIdsWhenSynced(3);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        // Mix is written with raw SQL and its id is read back by name, so no playlist DAO takes
        // part in setup.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into playlist (name, type) values ('Mix', 'USER')");
        long mix = ids("select id from playlist where name = 'Mix'").get(0);
        // insertTracks gives gamma, alpha and beta positions 0, 1 and 2, which is the order every
        // test starts from.
        run((s, c) -> AppDatabaseAccess.INSTANCE.getDatabase().playlistTrackDao()
                .insertTracks(List.of(gamma, alpha, beta), mix, c));
        tab = activity.playlistsFragment;
        // Selects the tab at the index held in slot 5 of getTabIndices(). The reload makes the
        // fragment pick up Mix, which was written straight into the database.
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[5]).select();
        tab.reloadPlaylist();
        // Waits for exactly one playlist and one row, so row 0 below is Mix.
        until(() -> tab.getTrackAdapter().playlists.size() == 1 && tab.getRecyclerView().getChildCount() == 1);
        row(tab.getRecyclerView(), 0).performClick();
        until(() -> tab.getPlaylistAdapter() != null && tab.getPlaylistAdapter().getItems().size() == 3);
        // Tests that start playback need the service initialised first.
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
    }

    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void aTapPlaysThePlaylistFromThatTrack() throws Exception {
        assertEquals(List.of(gamma, alpha, beta), shown());
        // Row 1 is alpha. The tap queues the whole playlist in stored order and starts at index 1;
        // it does not queue alpha alone.
        row(list(), 1).performClick();
        queueIs(List.of(gamma, alpha, beta));
        until(() -> PlayerBridge.service.currentTrackId == alpha && PlayerBridge.service.isPlayingNow());
        assertEquals(1, PlayerBridge.service.currentIndex);
        until(() -> row(list(), 1).findViewById(R.id.equalizer_view).getVisibility() == View.VISIBLE);
    }

    /**
     * drag(1, 1) crosses no rows: only clearView runs, which is enough to check that the player
     * panel takes touches again. drag(2, 0) then moves beta up past alpha and gamma: gamma, alpha,
     * beta becomes gamma, beta, alpha, then beta, gamma, alpha.
     */
    @Test
    public void aDragStoresTheNewOrder() throws Exception {
        drag(1, 1);
        assertTrue("the player panel takes touches again", activity.slidingPanel.isTouchEnabled());
        drag(2, 0);
        assertEquals(List.of(beta, gamma, alpha), shown());
        // The adapter is asserted at once, but the stored order is polled.
        until(() -> stored().equals(List.of(beta, gamma, alpha)));
        // Row 2 is now alpha, so playback follows the dragged order.
        row(list(), 2).performClick();
        queueIs(List.of(beta, gamma, alpha));
        until(() -> PlayerBridge.service.currentTrackId == alpha);
    }

    @Test
    public void removeAndDeleteTakeTracksOut() throws Exception {
        // Row 1 is alpha, so Remove leaves gamma and beta in both the adapter and the database.
        row(list(), 1).findViewById(R.id.more).performClick();
        tapPopupItem(activity, "Remove");
        until(() -> stored().equals(List.of(gamma, beta)) && shown().equals(List.of(gamma, beta)));

        // Tapping row 0's icon checks gamma; the wait confirms it is in the checked set.
        row(list(), 0).findViewById(R.id.icon).performClick();
        until(() -> tab.getPlaylistAdapter().getCheckedIds().contains(gamma));
        // A second user playlist is added so the picker lists two entries, Mix and Other.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into playlist (name, type) values ('Other', 'USER')");
        tapMenuItem(tab, "Add to playlist", 0);
        until(() -> picker() != null && picker().getListView() != null && picker().getListView().getCount() == 2);
        ListView playlists = picker().getListView();
        // Clicks whichever of the two positions holds Other, because the picker's order is not
        // asserted.
        for (int i = 0; i < 2; i++) {
            if ("Other".equals(((HistoryEntry) playlists.getItemAtPosition(i)).label)) playlists.performItemClick(null, i, i);
        }
        // Other now holds gamma only, and Mix still holds it until Delete below.
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name = 'Other'").equals(List.of(gamma)));
        // Delete acts on the same checked gamma, leaves beta, and empties the checked set.
        tapMenuItem(tab, "Delete", 0);
        until(() -> stored().equals(List.of(beta)) && shown().equals(List.of(beta)));
        assertTrue(tab.getPlaylistAdapter().getCheckedIds().isEmpty());
    }

    @Test
    public void theRowMenuPlaysNextOrAddsToTheQueue() throws Exception {
        // Starts playback from gamma at queue index 0.
        row(list(), 0).performClick();
        until(() -> PlayerBridge.service.currentTrackId == gamma);
        // Row 2 is beta. Play next puts it right after the playing gamma: gamma, beta, alpha,
        // beta.
        row(list(), 2).findViewById(R.id.more).performClick();
        tapPopupItem(activity, "Play next");
        queueIs(List.of(gamma, beta, alpha, beta));
        // Row 1 is alpha. Add to queue appends it as the fifth entry.
        row(list(), 1).findViewById(R.id.more).performClick();
        tapPopupItem(activity, "Add to queue");
        queueIs(List.of(gamma, beta, alpha, beta, alpha));
        until(() -> PlayerBridge.service.playlist.size() == 5 && PlayerBridge.service.currentTrackId == gamma);
        // Queue edits leave Mix's stored order untouched.
        assertEquals(List.of(gamma, alpha, beta), stored());
    }

    // ---- steps ----

    private AddToPlaylistFragment picker() {
        // Returns null until the dialog's fragment is added, which is why the wait in the test
        // checks for null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddToPlaylistFragment) return (AddToPlaylistFragment) f;
        }
        return null;
    }

    private RecyclerView list() {
        return tab.getRecyclerView();
    }

    /**
     * Track ids in the adapter's display order.
     */
    private List<Long> shown() {
        List<Long> shown = new ArrayList<>();
        for (PlaylistTrack track : tab.getPlaylistAdapter().getItems()) shown.add(track.id);
        return shown;
    }

    /**
     * Mix's ids ordered by position as stored in the database; it reads no fields, so it is
     * static.
     */
    private static List<Long> stored() {
        return ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name = 'Mix' order by pt.position");
    }

    /** Holds row {@code from}, moves it over row {@code to} and lets go, as the list's touch helper does. */
    private void drag(int from, int to) throws Exception {
        RecyclerView list = list();
        ItemTouchHelper helper = null;
        // The touch helper attaches itself as an item decoration, so it is found by scanning them;
        // the last match wins.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // Reflection reads ItemTouchHelper's private mCallback so the test can call its drag
        // callbacks directly.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder held = list.getChildViewHolder(row(list, from));
        // Non-zero movement flags confirm the held row can be dragged at all.
        assertTrue(callback.getMovementFlags(list, held) != 0);
        // Steps one row at a time toward to, calling onMove once per crossed row. For from 2 and
        // to 0: i = 2 moves over row 1, then i = 1 moves over row 0.
        for (int i = from; i != to; i += Integer.signum(to - from)) {
            callback.onMove(list, held, list.getChildViewHolder(row(list, i + Integer.signum(to - from))));
        }
        // Ends the drag as a release would; the tests then check the panel's touch state and the
        // stored order.
        callback.clearView(list, held);
    }
}
