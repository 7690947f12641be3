/*
 * Drives the Albums tab of a started MainActivity through album rows, check icons, row popups,
 * menu items, the add-to-playlist dialog and the delete confirmation. Results are checked against
 * the album and selection adapters, the player's queue, the playlist tables and the files on disk.
 * Before each test, startOnAlbumsTab writes the three files into the temporary folder, waits for
 * the sync, reads the ids into alpha, beta and gamma, and opens the tab; emptyTheLibrary clears
 * the library after each test. The steps inside a test share one queue, so each expected queue
 * builds on the one before it.
 */
package lorravan;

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

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.Offline;
import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.model.TrackItem;
import app.model2.AlbumSummary;
import app.playback.PlayerBridge;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Albums tab from the program's start, on three tagged files of a minute played at a device's
 * pace (albums One: Alpha and Gamma, the latter in a subfolder; Two: Beta): the album grid, an
 * album's track list, their menus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class AlbumsTabTest {
    /**
     * JUnit gives each test a fresh root for the files; the delete test checks that one of them is
     * gone from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Offline offline = new Offline();

    private MainActivity activity;
    private AlbumTabFragment tab;
    private long alpha, beta, gamma;

    @Before
    public void startOnAlbumsTab() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        // Reading ids only after three synced tracks means each title lookup finds its row.
        trackIdsWhenSynced(3);
        alpha = trackId("Alpha");
        beta = trackId("Beta");
        gamma = trackId("Gamma");
        tab = activity.albumsFragment;
        // Index 4 of the app's tab indices gives the Albums tab's position.
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[4]).select();
        // Two albums, One and Two, must be listed before any row is clicked.
        until(() -> tab.getAlbumAdapter().getAlbums().size() == 2);
    }

    /** The database outlives the test: the next one starts on an empty library. */
    @After
    public void emptyTheLibrary() {
        emptyLibrary();
    }

    @Test
    public void openAnAlbumAndPlayTheCheckedTrack() throws Exception {
        List<String> albums = new ArrayList<>();
        for (AlbumSummary album : tab.getAlbumAdapter().getAlbums()) albums.add(album.title);
        assertEquals(List.of("One", "Two"), albums);

        row(tab.getRecyclerView(), 0).performClick();
        // The selection adapter exists only after an album is opened, so it is null-checked first.
        until(() -> tab.getSelectionAdapter() != null && tab.getSelectionAdapter().getViewedTracks().size() == 2);
        List<Long> shown = new ArrayList<>();
        for (TrackItem track : tab.getSelectionAdapter().getViewedTracks()) shown.add(track.id);
        assertEquals(List.of(alpha, gamma), shown);

        // In album One's list, row 1 is Gamma. The "Add to playlist" item with the play-arrow icon
        // plays it alone, leaving [gamma] queued and the check cleared.
        row(tab.getRecyclerView(), 1).findViewById(R.id.tf_icon).performClick();
        tapMenuItem(tab, "Add to playlist", R.drawable.ic_play_arrow_white_36dp);
        until(() -> PlayerBridge.service.currentTrackId == gamma && tab.getSelectionAdapter().getSelectedIds().isEmpty());
        assertEquals(List.of(gamma), queue());
    }

    @Test
    public void menuItemsDoWhatTheirTitlesSay() throws Exception {
        // "Play all" on album One replaces the queue with [alpha, gamma] and starts at alpha.
        row(tab.getRecyclerView(), 0).findViewById(R.id.af_more).performClick();
        tapPopupItem(activity, "Play all");
        queueIs(List.of(alpha, gamma));
        until(() -> PlayerBridge.service.currentTrackId == alpha);

        row(tab.getRecyclerView(), 1).findViewById(R.id.af_icon_unchecked).performClick();
        // "Play next" on album Two puts beta right after the current alpha: [alpha, beta, gamma].
        tapMenuItem(tab, "Play next", 0);
        queueIs(List.of(alpha, beta, gamma));
        row(tab.getRecyclerView(), 1).findViewById(R.id.af_icon_unchecked).performClick();
        // Queueing album Two again appends a second beta, so duplicates stay in the queue.
        tapMenuItem(tab, "Add to queue", 0);
        queueIs(List.of(alpha, beta, gamma, beta));

        row(tab.getRecyclerView(), 0).performClick();
        until(() -> tab.getSelectionAdapter() != null && tab.getSelectionAdapter().getViewedTracks().size() == 2);
        // Row 1 of album One's list is gamma, appended as the fifth entry.
        row(tab.getRecyclerView(), 1).findViewById(R.id.tf_icon).performClick();
        tapMenuItem(tab, "Add to queue", 0);
        queueIs(List.of(alpha, beta, gamma, beta, gamma));
        until(() -> tab.getSelectionAdapter().getSelectedIds().isEmpty());

        // A USER playlist named Mine is inserted directly, so the add-to-playlist dialog has an
        // entry to pick.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("insert into playlist (name, type) values ('Mine', 'USER')");
        row(tab.getRecyclerView(), 0).findViewById(R.id.tf_icon).performClick();
        // The same title with the playlist-add icon, unlike the play-arrow item, opens
        // AddToPlaylistFragment instead of playing.
        tapMenuItem(tab, "Add to playlist", R.drawable.ic_playlist_add_white_36dp);
        // dialog() is null until the fragment is added, and the list view exists only once it is
        // built, so the test waits for both before clicking.
        until(() -> dialog() != null && dialog().getListView() != null);
        dialog().getListView().performItemClick(null, 0, 0);
        until(() -> tab.getSelectionAdapter().getSelectedIds().isEmpty());
        // Clicking position 0 adds the checked alpha to Mine and nothing else.
        assertEquals(List.of(alpha), ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id where p.name = 'Mine'"));

        row(tab.getRecyclerView(), 1).findViewById(R.id.tf_icon).performClick();
        // Checked gamma alone goes into a new playlist named "Playlist ...".
        tapMenuItem(tab, "Play as playlist", 0);
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name like 'Playlist %'").equals(List.of(gamma)));
        until(() -> tab.getSelectionAdapter().getSelectedIds().isEmpty());
    }

    @Test
    public void playAsPlaylistAndDeleteTakeTheCheckedAlbum() throws Exception {
        row(tab.getRecyclerView(), 1).findViewById(R.id.af_icon_unchecked).performClick();
        tapMenuItem(tab, "Play as playlist", 0);
        // The checked album Two becomes a USER playlist holding only beta, and the queue is
        // replaced by it.
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.type = 'USER'").equals(List.of(beta)));
        queueIs(List.of(beta));
        until(() -> tab.getAlbumAdapter().getSelectedKeys().isEmpty());
        // Playing as a playlist removes nothing: both albums are still listed after the checks
        // clear.
        assertEquals(2, tab.getAlbumAdapter().getAlbums().size());

        row(tab.getRecyclerView(), 1).findViewById(R.id.af_icon_unchecked).performClick();
        tapMenuItem(tab, "Delete", 0);
        // Delete asks first. The latest dialog shown is an AlertDialog whose positive button
        // confirms.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The album's own file; what else goes with it is the Tracks tab's delete (TrackDao.getTagNames).
        until(() -> !new File(folder.getRoot(), "b.wav").exists());
    }

    @Test
    public void withNothingCheckedTheMenuOffersNoPlayOrAddAndPlayTakesEveryTrack() throws Exception {
        assertEquals(List.of(1000, 1300, 96), menuIds(tab));
        // With nothing checked, item 11 is passed straight to the handler and queues every track
        // in album order: alpha and gamma from One, then beta from Two.
        tab.onOptionsItemSelected(new RoboMenuItem(11));
        queueIs(List.of(alpha, gamma, beta));

        row(tab.getRecyclerView(), 1).performClick();
        until(() -> tab.getSelectionAdapter() != null && tab.getSelectionAdapter().getViewedTracks().size() == 1);
        assertEquals(List.of(1000, 1300, 96), menuIds(tab));
        // Inside album Two's list, item 12 queues only its one track, beta.
        tab.onOptionsItemSelected(new RoboMenuItem(12));
        queueIs(List.of(beta));
    }

    /**
     * Returns the first AddToPlaylistFragment among the activity's fragments, or null while none
     * is shown. Callers inside until must therefore allow for null.
     */
    private AddToPlaylistFragment dialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddToPlaylistFragment) return (AddToPlaylistFragment) f;
        }
        return null;
    }
}
