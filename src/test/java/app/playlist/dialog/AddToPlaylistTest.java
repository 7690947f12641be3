/*
 * Starts on the Tracks tab with three synced tracks and three USER playlists (Mine, Morning, Road)
 * inserted through SQL. Each test opens the add-to-playlist picker, either from a row's popup menu
 * or from the player's options dialog, and may narrow it by typing. It then taps a listed playlist
 * or creates a new one, and reads playlist_track joined on the playlist name. lastPicker holds the
 * picker most recently shown, so each new opening waits for a different fragment instance.
 */
package app.playlist.dialog;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.model2.HistoryEntry;
import app.playback.PlayerBridge;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import tracks.TracksFragment;

/**
 * The add-to-playlist picker as the Tracks tab's row menu and the player's menu open it: the
 * playlists listed, narrowed by typed text, the chosen one or a new one receiving the track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class AddToPlaylistTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private TracksFragment tracks;
    private long alpha, beta, gamma;
    /**
     * picker() replaces this field on each opening. type, tapPlaylist and newPlaylist all act on
     * whatever it holds.
     */
    private AddToPlaylistFragment lastPicker;

    @Before
    public void startOnTheTracksTab() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        List<Long> ids = trackIdsWhenSynced(3);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        // These are inserted before the tab opens; the picker reads them from the table when it is
        // shown.
        for (String name : new String[]{"Mine", "Morning", "Road"}) {
            AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                    .execSQL("insert into playlist(name, type) values (?, 'USER')", new Object[]{name});
        }
        tracks = Steps.tracksTab(activity, 3);
    }

    @After
    public void emptyLibrary() {
        Steps.emptyLibrary();
    }

    @Test
    public void theTrackRowMenusPickerNarrowsThePlaylistsAndFillsTheChosenOrANewOne() throws Exception {
        // Row 1 is beta and row 2 is gamma, as the entries checked below show. The labels are
        // sorted because the picker's order is not asserted.
        popupItem(1, "Add to playlist");
        assertEquals(List.of("Mine", "Morning", "Road"), sorted(labels(lastPicker)));
        // "MO" keeps only Morning. Mine and Road contain no "mo", and Morning matches only if case
        // is ignored.
        type("MO");
        until(() -> labels(lastPicker).equals(List.of("Morning")));
        tapPlaylist("Morning");
        until(() -> entries("Morning").equals(List.of(beta)));

        popupItem(2, "Add to playlist");
        newPlaylist("Fresh");
        until(() -> entries("Fresh").equals(List.of(gamma)));
    }

    @Test
    public void thePlayersMenuAddsThePlayingTrackToTheChosenOrANewPlaylist() throws Exception {
        Steps.row(tracks.getTracksRecycler(), 0).performClick();
        // Tapping row 0 plays alpha, which then becomes the track the player's menu adds.
        waitFor(() -> PlayerBridge.service.currentTrackId == alpha);

        playersAddToPlaylist();
        // "i" keeps Mine and Morning, which both contain it, and drops Road.
        type("i");
        until(() -> sorted(labels(lastPicker)).equals(List.of("Mine", "Morning")));
        tapPlaylist("Mine");
        until(() -> entries("Mine").equals(List.of(alpha)));

        playersAddToPlaylist();
        newPlaylist("Evening");
        until(() -> entries("Evening").equals(List.of(alpha)));
    }

    // ---- steps ----

    /** The player's "more" button, then "Add to playlist" in its options. */
    private void playersAddToPlaylist() throws InterruptedException {
        activity.playerFragment.getView().findViewById(R.id.more_bar).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the options list is the "Add to playlist" item.
        options.getListView().performItemClick(null, 1, 1);
        picker();
    }

    /** Opens the row's popup menu and taps its item {@code title}. */
    private void popupItem(int position, String title) throws InterruptedException {
        Steps.row(tracks.getTracksRecycler(), position).findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        Steps.tapPopupItem(activity, title);
        picker();
    }

    /** The picker shown since the last one, once its list is there. */
    private AddToPlaylistFragment picker() throws InterruptedException {
        // It also waits for the list view, which exists only some time after the fragment is
        // added.
        until(() -> shown() != null && shown() != lastPicker && shown().getListView() != null);
        lastPicker = shown();
        ShadowLooper.idleMainLooper();
        return lastPicker;
    }

    private AddToPlaylistFragment shown() {
        AddToPlaylistFragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A picker that is being removed is skipped, and the last matching fragment wins. This
            // way a closing older picker is not taken for the new one.
            if (f instanceof AddToPlaylistFragment && !f.isRemoving()) found = (AddToPlaylistFragment) f;
        }
        return found;
    }

    private void type(String text) {
        lastPicker.getSearchField().setText(text);
    }

    /**
     * The labels the picker's rows show; each must name the playlist its row stands for (the one a
     * tap picks).
     */
    private static List<String> labels(AddToPlaylistFragment picker) {
        ListView list = picker.getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row built fresh from the adapter, with no convertView, must show the same label as
            // its HistoryEntry item.
            String shown = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.lbl_name)).getText().toString();
            assertEquals(((HistoryEntry) list.getAdapter().getItem(i)).label, shown);
            labels.add(shown);
        }
        return labels;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list.
        list.sort(null);
        return list;
    }

    private void tapPlaylist(String name) {
        ListView list = lastPicker.getListView();
        int i = labels(lastPicker).indexOf(name);
        // The row's view is passed so the click listener receives a real row, as it would from a
        // user's tap.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the picker's "New playlist" button, types {@code name} and confirms. */
    private void newPlaylist(String name) {
        lastPicker.getView().findViewById(R.id.new_playlist_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The named playlist's track ids in their order. */
    private static List<Long> entries(String playlist) {
        // The join matches playlists by name, and the result is ordered by position so it lists
        // tracks in the order they were added.
        try (android.database.Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().query(
                "select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id where p.name = ? order by pt.position",
                new Object[]{playlist})) {
            List<Long> found = new ArrayList<>();
            while (c.moveToNext()) found.add(c.getLong(0));
            return found;
        }
    }

    /** Moves the clock on in small steps, as the player needs, until {@code done} holds. */
}
