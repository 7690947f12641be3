/*
 * Starts the app on a temporary folder of three tagged WAV files, opens the Tracks tab and drives
 * it the way a user does, checking the list, the player and the database. The setup writes Gamma,
 * Alpha and Beta, empties the library, starts the main screen, takes the three synced ids in
 * alpha, beta, gamma order and waits for the tab with three rows. Each test then uses the helpers
 * that tap rows, tick artwork, press toolbar or popup items and answer the playlist picker. Their
 * outcome is read back through small SQL queries on the playlist tables and through the player's
 * current track, index and playlist. PacedAudioTrack stands in for the audio track, so playback
 * advances in the test clock.
 */
package tracks;

import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.Offline;
import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.model.TrackItem;
import app.model2.HistoryEntry;
import app.model2.Playlist;
import app.playback.PlayerBridge;
import app.playlist.dialog.AddToPlaylistFragment;
import app.tagger.MediaLibrarySyncTest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.MediaLibraryProvider;

/**
 * The Tracks tab from the program's start, on a library of three tagged files: the list and its
 * filters, a tap on a row, the selection's menu actions, the row's popup menu and the delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class TracksTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Offline offline = new Offline();

    private MainActivity activity;
    private TracksFragment tab;
    private File alpha, beta, gamma;
    /**
     * Ids assigned to Alpha, Beta and Gamma from trackIdsWhenSynced, compared with queue rows and
     * the player's current track.
     */
    private long alphaId, betaId, gammaId;

    @Before
    public void startOnTheTracksTab() throws Exception {
        // The property is set before the songs are written so the media library provider scans
        // this test's temporary folder.
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        // Files are written Gamma first, so the title order asserted later does not come from file
        // creation order.
        gamma = MediaLibrarySyncTest.song("c.wav", "Gamma", "Band C", "Pop", 60);
        alpha = MediaLibrarySyncTest.song("a.wav", "Alpha", "Band A", "Rock", 60);
        beta = MediaLibrarySyncTest.song("b.wav", "Beta", "Band B", "Jazz", 60);
        Steps.emptyLibrary();
        activity = (MainActivity) StartScreen.start();
        List<Long> ids = trackIdsWhenSynced(3);
        alphaId = ids.get(0);
        betaId = ids.get(1);
        gammaId = ids.get(2);
        tab = Steps.tracksTab(activity, 3);
    }

    @Test
    public void listedInTitleOrderAndATapPlaysTheRowAmongTheListedTracks() throws Exception {
        // Listed by title, not by file or insert order.
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles());
        tap(1);
        waitFor(() -> PlayerBridge.service.currentTrackId == betaId);
        assertEquals(1, PlayerBridge.service.currentIndex);
        // A tap on row 1 makes the whole listed list the queue and starts at index 1, Beta.
        assertEquals(List.of(alphaId, betaId, gammaId), entries(queueId()));
    }

    @Test
    public void chipsSwitchBetweenFilesAndOnlineTracksAndTheTextFilterNarrowsTheList() throws Exception {
        // A track row whose path does not start with a slash is shown only under the online chip;
        // later tests count file tracks with path like '/%'.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into track(path, title, title_lower, artist, artist_lower) values ('dQw4w9WgXcQ', 'Video', 'video', 'Someone', 'someone')");
        tab.getView().findViewById(R.id.online).performClick();
        until(() -> titles().equals(List.of("Video")));
        tab.getView().findViewById(R.id.offline).performClick();
        until(() -> titles().equals(List.of("Alpha", "Beta", "Gamma")));

        // No search box of the main screen writes this filter's text (userFilter); set, it narrows.
        tab.applyFilter(Playlist.copy(tab.getFilter(), null, "gam", 0x3FDFF));
        // "gam" matches the title Gamma even though the case of its first letter differs.
        until(() -> titles().equals(List.of("Gamma")));
    }

    @Test
    public void theMenuOffersTheSelectionActionsOnlyWhileTracksAreSelected() throws Exception {
        // Item 2 is absent while nothing is selected.
        assertNull(menu().findItem(2));
        select(0);
        until(() -> menu().findItem(2) != null);
        for (int id : new int[]{0, 1, 2, 4, 5}) assertNotNull("item " + id, menu().findItem(id));
        // Tapping the checked icon on the only selected row clears the selection, and the
        // selection items leave the menu.
        row(0).findViewById(R.id.tf_checked_icon).performClick();
        until(() -> menu().findItem(2) == null);
        assertTrue(tab.getAdapter().getSelectedIds().isEmpty());
    }

    @Test
    public void selectedTracksPlayNextGoToTheQueueAndPlayAsAPlaylist() throws Exception {
        tap(0);
        waitFor(() -> PlayerBridge.service.currentTrackId == alphaId);
        // After tapping Alpha the queue is Alpha, Beta, Gamma at index 0.
        long queue = queueId();

        select(2);
        menuAction(5);
        // Item 5 with Gamma selected puts Gamma right after the playing track, giving Alpha,
        // Gamma, Beta, Gamma, and clears the selection.
        until(() -> entries(queue).equals(List.of(alphaId, gammaId, betaId, gammaId)) && tab.getAdapter().getSelectedIds().isEmpty());
        select(1);
        menuAction(4);
        // Item 4 with Beta selected appends it to the end of the queue.
        until(() -> entries(queue).equals(List.of(alphaId, gammaId, betaId, gammaId, betaId)) && tab.getAdapter().getSelectedIds().isEmpty());

        select(0);
        select(2);
        menuAction(2);
        // Item 2 replaces the queue with the selection, Alpha and Gamma, and also stores one USER
        // playlist with the same tracks.
        until(() -> entries(queue).equals(List.of(alphaId, gammaId)));
        assertEquals(1, value("select count(*) from playlist where type = 'USER'"));
        assertEquals(List.of(alphaId, gammaId), entries(value("select id from playlist where type = 'USER'")));
        // Playback restarts on Alpha at index 0 of the new queue.
        waitFor(() -> PlayerBridge.service.currentTrackId == alphaId && PlayerBridge.service.currentIndex == 0);
        until(() -> tab.getAdapter().getSelectedIds().isEmpty());
    }

    @Test
    public void selectedTracksAndTheRowMenuLandInTheChosenPlaylist() throws Exception {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into playlist(name, type) values ('Mine', 'USER')");
        // A USER playlist is inserted directly, so the picker has an existing entry to choose.
        long mine = value("select id from playlist where name = 'Mine'");
        select(0);
        select(2);
        menuAction(1);
        pickPlaylist("Mine");
        // The selection Alpha and Gamma lands in Mine in that order and is then cleared.
        until(() -> entries(mine).equals(List.of(alphaId, gammaId)) && tab.getAdapter().getSelectedIds().isEmpty());

        select(1);
        menuAction(1);
        newPlaylist("Fresh");
        until(() -> value("select count(*) from playlist where name = 'Fresh'") == 1);
        // A new playlist from the picker is created once and receives the selected Beta.
        until(() -> entries(value("select id from playlist where name = 'Fresh'")).equals(List.of(betaId)));

        // The row popup's Add to playlist adds only that row's track, Gamma, after Beta in Fresh.
        popupItem(2, "Add to playlist");
        pickPlaylist("Fresh");
        until(() -> entries(value("select id from playlist where name = 'Fresh'")).equals(List.of(betaId, gammaId)));
    }

    @Test
    public void aNewPlaylistNamedLikeAnotherOrTooLongIsRefusedWithAMessage() throws Exception {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into playlist(name, type) values ('Mine', 'USER')");
        select(0);
        menuAction(1);
        newPlaylist("Mine");
        // A name already in use is refused with the playlist_already_exist toast.
        until(() -> activity.getString(R.string.playlist_already_exist).equals(ShadowToast.getTextOfLatestToast()));
        menuAction(1);
        // 51 characters is refused with the too-long toast.
        newPlaylist("x".repeat(51));
        until(() -> activity.getString(R.string.playlist_name_too_long).equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal creates a playlist or adds the selected Alpha to Mine.
        assertEquals(1, value("select count(*) from playlist where type = 'USER'"));
        assertEquals(List.of(), entries(value("select id from playlist where name = 'Mine'")));
    }

    @Test
    public void theRowMenuPlaysTheTrackNextOrAddsItToTheQueue() throws Exception {
        tap(0);
        waitFor(() -> PlayerBridge.service.currentTrackId == alphaId);
        long queue = queueId();
        popupItem(2, "Play next");
        // Play next on Gamma's row puts Gamma after the playing Alpha.
        until(() -> entries(queue).equals(List.of(alphaId, gammaId, betaId, gammaId)));
        popupItem(0, "Add to queue");
        until(() -> entries(queue).equals(List.of(alphaId, gammaId, betaId, gammaId, alphaId)));
        // The player's own playlist follows the five stored queue entries.
        waitFor(() -> PlayerBridge.service.playlist.size() == 5);
    }

    @Test
    public void deleteRemovesOnlyTheSelectedFileFromDiskLibraryQueueAndList() throws Exception {
        tap(0);
        waitFor(() -> PlayerBridge.service.currentTrackId == alphaId);
        select(1);
        menuAction(0);
        // Deleting Beta, who is neither playing nor first in the list, leaves Alpha and Gamma
        // listed.
        until(() -> titles().equals(List.of("Alpha", "Gamma")));
        assertFalse(beta.exists());
        assertTrue(alpha.exists() && gamma.exists());
        // Counts only file tracks, so the library lost exactly Beta's row.
        assertEquals(2, value("select count(*) from track where path like '/%'"));
        assertEquals(List.of(alphaId, gammaId), entries(queueId()));
        // The player's in-memory playlist shrinks with the stored queue.
        waitFor(() -> PlayerBridge.service.playlist.size() == 2);
    }

    // ---- steps ----

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (TrackItem item : tab.getAdapter().getViewedTracks()) titles.add(item.getTitle());
        return titles;
    }

    /** The row at {@code position}, laid out. */
    private View row(int position) {
        return Steps.row(tab.getTracksRecycler(), position);
    }

    /**
     * Taps the row. Its work reads the row's position on a background thread: the main looper is
     * left still a moment, so no rebind is under way then.
     */
    private void tap(int position) throws InterruptedException {
        row(position).performClick();
        Thread.sleep(200);
    }

    /** Selects a row by its artwork, as the user does. */
    private void select(int position) throws InterruptedException {
        row(position).findViewById(R.id.tf_icon).performClick();
        // Idling runs the posted selection work so the toolbar menu updates before the next step.
        ShadowLooper.idleMainLooper();
    }

    private Menu menu() {
        return activity.toolbar.getMenu();
    }

    /** Taps the main menu's item, once the selection shows it. */
    private void menuAction(int id) throws InterruptedException {
        until(() -> menu().findItem(id) != null);
        // performIdentifierAction returns true only when the item was found and handled.
        assertTrue(menu().performIdentifierAction(id, 0));
    }

    /** Opens the row's popup menu and taps its item {@code title}. */
    private void popupItem(int position, String title) {
        // The row's more button opens its popup menu; the looper is idled so the popup is shown
        // before Steps.tapPopupItem looks for the title.
        row(position).findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        row(position);
        Steps.tapPopupItem(activity, title);
    }

    /** Taps the playlist {@code name} in the add-to-playlist picker. */
    private void pickPlaylist(String name) throws InterruptedException {
        // Waits until the picker has a list with at least one entry, since it fills after it is
        // shown.
        until(() -> picker() != null && picker().getListView() != null && picker().getListView().getAdapter().getCount() > 0);
        ListView list = picker().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((HistoryEntry) list.getAdapter().getItem(i)).label)) {
                // A real item view from the adapter is passed, with the position used as both
                // position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no playlist " + name);
    }

    /** Opens the picker's new-playlist dialog, types {@code name} and confirms. */
    private void newPlaylist(String name) throws InterruptedException {
        // The new-playlist button lives in the picker's own view, so the view must exist first.
        until(() -> picker() != null && picker().getView() != null);
        picker().getView().findViewById(R.id.new_playlist_button).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the new-playlist input opened by the button, and it is cast to
        // MaterialDialog to reach its input field.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work posted by the confirm button, such as the toast or the picker update.
        ShadowLooper.idleMainLooper();
    }

    /** The add-to-playlist picker shown last. */
    private AddToPlaylistFragment picker() {
        // Keeps the last picker that is not being removed, so after an earlier picker closes the
        // newer one is returned; with none it returns null.
        AddToPlaylistFragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddToPlaylistFragment && !f.isRemoving()) shown = (AddToPlaylistFragment) f;
        }
        return shown;
    }

    /** Moves the clock on in small steps, as the player needs, until {@code done} holds. */

    private static long queueId() {
        // Expects exactly one CURRENT_QUEUE row; value reads the first row only.
        return value("select id from playlist where type = 'CURRENT_QUEUE'");
    }

    /** The playlist's track ids in their order. */
    private static List<Long> entries(long playlistId) {
        List<Long> found = new ArrayList<>();
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                .query("select media_id from playlist_track where playlist_id = ? order by position", new Object[]{playlistId})) {
            while (c.moveToNext()) found.add(c.getLong(0));
        }
        return found;
    }

    /**
     * Returns column 0 of the first row; the queries here always return a row, and with no row the
     * read would fail.
     */
    private static long value(String sql) {
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
