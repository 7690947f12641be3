/*
 * Opens the Playlists tab over a three-song library and drives its dialogs and menus. It checks
 * both the rows as shown and the playlist and playlist_track tables, read through SQL. The @Before
 * waits until the three tracks are synced, keeps their ids, selects the tab and takes its fragment
 * from the pager adapter. The @After empties the library. Saves, deletes and sorts land
 * asynchronously, so every check after an action waits with until instead of asserting at once.
 */
package app.playlist;

import static app.Steps.ids;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.model2.HistoryEntry;
import app.model2.PlaylistTrack;
import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;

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

/**
 * The Playlists tab from the program's start: the new-playlist dialog (a new name, an empty one, one
 * that exists), rename, delete, the home-screen shortcut, play, the selection's menu and the sort of
 * an opened playlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlaylistsTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private PlaylistTabFragment tab;
    /**
     * These are the track ids in the order trackIdsWhenSynced returns them. The sort assertions
     * show their titles as Alpha, Beta and Gamma.
     */
    private long alpha, beta, gamma;

    @Before
    public void openPlaylistsTab() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        List<Long> tracks = trackIdsWhenSynced(3);
        alpha = tracks.get(0);
        beta = tracks.get(1);
        gamma = tracks.get(2);
        // The same index selects the tab and fetches its fragment from the pager adapter, so the
        // two cannot point at different tabs.
        int index = AppHolder.getInstance().getTabIndices()[5];
        activity.tabLayout.getTabAt(index).select();
        // Runs the posted work of the tab selection before the fragment is fetched and used.
        ShadowLooper.idleMainLooper();
        tab = (PlaylistTabFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
    }

    @After
    public void emptyLibrary() {
        Steps.emptyLibrary();
    }

    @Test
    public void newPlaylistsAreNamedReplacedRenamedAndDeleted() throws Exception {
        newPlaylist("Road");
        until(() -> names().equals(List.of("Road")));
        // The id of the first Road is kept so the replace step can prove that this exact row is
        // gone.
        long road = ids("select id from playlist where name = 'Road' and art = '' and type_filter = ''").get(0);
        // An empty name still creates a playlist; the tab lists it as "Unknown".
        newPlaylist("");
        until(() -> names().size() == 2 && names().contains("Unknown"));

        // Reusing an existing name opens a confirm dialog. It is spotted by the latest dialog no
        // longer being the name dialog that newPlaylist returned.
        MaterialDialog name = newPlaylist("Road");
        until(() -> ShadowDialog.getLatestDialog() != name);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.replace_existing_playlist), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Replacing deletes the old row by its id. listedIdsAreStored then makes the adapter's
        // list match the table, so the tab is not still showing the deleted playlist.
        until(() -> ids("select count(*) from playlist where id = " + road).equals(List.of(0L)) && listedIdsAreStored());
        assertEquals(1, ids("select id from playlist where name = 'Road'").size());

        // With one playlist checked, the menu offers four items, including Rename and Play.
        check("Road");
        assertEquals(List.of("Delete", "Create shortcut", "Rename", "Play"), menuTitles());
        Steps.tapMenuItem(tab, "Rename", 0);
        until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog rename = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = first(rename.getWindow().getDecorView(), EditText.class);
        assertEquals("Road", input.getText().toString());
        input.setText("Trip");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> names().contains("Trip"));
        assertEquals(1, ids("select id from playlist where name = 'Trip'").size());

        check("Unknown"); // Trip stays checked
        // With two playlists checked, the menu drops Rename and Play.
        assertEquals(List.of("Delete", "Create shortcut"), menuTitles());
        Steps.tapMenuItem(tab, "Delete", 0);
        // Waiting for Delete to leave the menu also checks that the selection was cleared once
        // both playlists were deleted.
        until(() -> names().isEmpty() && !menuTitles().contains("Delete"));
        assertEquals(List.of(0L), ids("select count(*) from playlist where type = 'USER'"));
    }

    @Test
    public void aCheckedPlaylistGetsAShortcutPlaysAndOpenedSortsItsTracks() throws Exception {
        // Mix's tracks are inserted out of title order (gamma, alpha, beta) so that both Play and
        // the sorts have an order to change.
        long mix = playlist("Mix", gamma, alpha, beta);
        long solo = playlist("Solo", beta);
        // The playlists are inserted through SQL, out of the tab's sight, so the tab is asked to
        // reload them.
        tab.refreshPlaylist();
        until(() -> names().size() == 2);
        assertEquals("Tracks: 3", ((TextView) row("Mix").findViewById(R.id.pl_description)).getText().toString());

        check("Mix");
        check("Solo");
        Steps.tapMenuItem(tab, "Create shortcut", 0);
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        // Each checked playlist gets one pinned shortcut. Its intent carries the playlist's id as
        // the "playlist_id" extra and targets MainActivity; the label is matched through that id.
        until(() -> shortcuts.getPinnedShortcuts().size() == 2);
        for (ShortcutInfo shortcut : shortcuts.getPinnedShortcuts()) {
            long id = shortcut.getIntent().getLongExtra("playlist_id", -1);
            assertEquals(id == mix ? "Mix" : "Solo", shortcut.getShortLabel().toString());
            assertEquals(MainActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        }

        // Tapping Solo again unchecks it, so Play acts on Mix alone. The queue then follows Mix's
        // stored positions: gamma, alpha, beta.
        check("Solo");
        Steps.tapMenuItem(tab, "Play", 0);
        Steps.queueIs(List.of(gamma, alpha, beta));
        until(() -> PlayerBridge.service.currentTrackId == gamma && PlayerBridge.service.isPlaying());

        row("Mix").performClick();
        until(() -> tab.getPlaylistAdapter() != null && titles().size() == 3);
        // Key 0 ascending orders the titles Alpha, Beta, Gamma. Key 3 with the negative button
        // then gives Alpha, Gamma, Beta, and the rewritten positions in playlist_track prove the
        // order was stored.
        sort(0, DialogInterface.BUTTON_POSITIVE);
        until(() -> titles().equals(List.of("Alpha", "Beta", "Gamma")));
        sort(3, DialogInterface.BUTTON_NEGATIVE);
        until(() -> titles().equals(List.of("Alpha", "Gamma", "Beta")));
        assertEquals(List.of(alpha, gamma, beta), entries(mix));
        // Reopened, the dialog shows the genre still chosen; ascending sorts by it.
        assertEquals(3, sort(-1, DialogInterface.BUTTON_POSITIVE));
        until(() -> titles().equals(List.of("Beta", "Gamma", "Alpha")));
        assertEquals(List.of(beta, gamma, alpha), entries(mix));
    }

    // ---- steps ----

    /** Taps the "New playlist" button, types {@code name} and confirms. */
    private MaterialDialog newPlaylist(String name) {
        tab.getView().findViewById(R.id.pl_new_playlist_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name goes into the MaterialDialog's own input field. The dialog is returned so a
        // caller can tell when a follow-up dialog replaces it.
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Opens the sort dialog, taps the key at {@code key} (none when negative) and the direction button; gives the key shown checked. */
    private int sort(int key, int button) {
        Steps.tapMenuItem(tab, "Sort", 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This is read before any tap, so it reports the key chosen on an earlier opening.
        // ListView gives -1 (INVALID_POSITION) when no item is checked.
        int checked = dialog.getListView().getCheckedItemPosition();
        // A negative key skips the tap, which lets a caller only read and confirm the current key.
        if (key >= 0) dialog.getListView().performItemClick(null, key, key);
        dialog.getButton(button).performClick();
        return checked;
    }

    private long playlist(String name, long... tracks) {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("insert into playlist(name, type) values (?, 'USER')", new Object[]{name});
        // The largest id is taken as the row just inserted. Track positions then count 0, 1, 2… in
        // the order of the arguments.
        long id = ids("select max(id) from playlist").get(0);
        for (int i = 0; i < tracks.length; i++) {
            AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                    "insert into playlist_track(media_id, playlist_id, position) values (?, ?, ?)", new Object[]{tracks[i], id, i});
        }
        return id;
    }

    private static List<Long> entries(long playlist) {
        // Ordering by position gives the playlist's stored track order, which the sort and Play
        // steps rely on.
        return ids("select media_id from playlist_track where playlist_id = " + playlist + " order by position");
    }

    /** The rows' names as shown. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are read from the laid-out rows' TextViews, not from the adapter's data, so they
        // reflect what the user sees.
        for (int i = 0; i < tab.getTrackAdapter().getItemCount(); i++) {
            names.add(((TextView) Steps.row(tab.getRecyclerView(), i).findViewById(R.id.pl_name)).getText().toString());
        }
        return names;
    }

    private boolean listedIdsAreStored() {
        List<Long> listed = new ArrayList<>();
        for (HistoryEntry entry : tab.getTrackAdapter().playlists) listed.add(entry.id);
        // The adapter's ids are sorted ascending to match the query's order by id, so the order
        // the rows are displayed in does not affect the comparison.
        listed.sort(null);
        return listed.equals(ids("select id from playlist where type = 'USER' order by id"));
    }

    private View row(String name) {
        List<String> names = names();
        if (!names.contains(name)) throw new AssertionError("no row " + name + " in " + names);
        return Steps.row(tab.getRecyclerView(), names.indexOf(name));
    }

    /** Checks (or unchecks) the row by its letter badge (or check icon), as the user does. */
    private void check(String name) {
        View row = row(name);
        View checkedIcon = row.findViewById(R.id.pl_checked_icon);
        (checkedIcon.getVisibility() == View.VISIBLE ? checkedIcon : row.findViewById(R.id.pl_icon_abbreviation)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The opened playlist's track titles as listed. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (PlaylistTrack track : tab.getPlaylistAdapter().getItems()) titles.add(track.title);
        return titles;
    }

    private List<String> menuTitles() {
        Menu menu = Steps.menu(tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /**
     * This is a depth-first search that returns the first view of the type in pre-order, or null
     * when none is found.
     */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
