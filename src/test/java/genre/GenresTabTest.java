/*
 * Drives the Genres tab of a freshly started app through Robolectric, on three synced songs, and
 * checks what the user sees and what lands in the database and the player. Each test first runs
 * openGenresTab, which leaves the page with three genre rows laid out and the three track ids in
 * alpha, beta and gamma. The helpers find rows by their shown title, tick genres through the
 * unchecked icon and rebuild the page's menu on demand. They also read Glide's pending artwork
 * model by reflection and read playlist contents straight from SQL, so assertions follow the
 * stored result rather than the screen.
 */
package genre;

import static app.Steps.run;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.Offline;
import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.model2.PlaylistInfo;
import app.playback.PlayerBridge;
import app.playlist.dialog.AddToPlaylistFragment;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;

import io.freemusic.R;

import kotlin.coroutines.Continuation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The Genres tab from the program's start, on Alpha/Band A/Rock, Beta/Band B/Jazz and, in a
 * subfolder, Gamma/Band A/Pop: the rows and their art, opening a genre, playing, the playlists,
 * deleting and the menu with nothing checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GenresTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public Offline offline = new Offline();

    private MainActivity activity;
    private ZendeLinFragment page;
    /**
     * Track ids of Alpha (Rock), Beta (Jazz) and Gamma (Pop), in the order trackIdsWhenSynced
     * returns them; every test compares database and player state against these.
     */
    private long alpha, beta, gamma;

    @Before
    public void openGenresTab() throws Exception {
        threeSongs(folder.getRoot());
        activity = (MainActivity) StartScreen.start();
        int tab = AppHolder.getInstance().getTabIndices()[7];
        activity.tabLayout.getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        // The page is taken from the pager adapter at the same index as the selected tab, so it is
        // the fragment the tab shows.
        page = (ZendeLinFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(tab);
        List<Long> ids = trackIdsWhenSynced(3);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        // Waits for both the adapter's data and three attached child views, because row() searches
        // only children that are laid out.
        until(() -> page.getGenreAdapter().genres.size() == 3 && page.getRecyclerView().getChildCount() == 3);
    }

    @Test
    public void everyGenreShowsWithItsArtAndOpensToItsTracks() throws Exception {
        File art = folder.newFile("rock.jpg");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Passes the new JPEG's path and Alpha's id through the track DAO; after refresh the Rock
        // row is expected to load that file as its art.
        run((scope, c) -> AppDatabaseAccess.INSTANCE.getDatabase().trackDao().updateDuration(art.getPath(), alpha, c));
        page.refresh();
        // glideModel returns null until Glide has a request on the view; a String model means the
        // file-path request for Rock is in place.
        until(() -> glideModel(row("Rock")) instanceof String);
        // All three rows lie within the tab (Rock's row was laid out below it), Rock's local art loads.
        assertEquals("Jazz\nPop\nRock\n", StartScreen.screenText(page.getRecyclerView()).replace(" ", ""));
        assertEquals("file://" + art.getPath(), glideModel(row("Rock")));
        // A genre without local art gets the drawable resource id as Glide's model, so Jazz falls
        // back to art2.
        assertEquals(R.drawable.art2, glideModel(row("Jazz")));

        row("Rock").performClick();
        until(() -> page.getTrackAdapter() != null && page.getTrackAdapter().getViewedTracks().size() == 1);
        assertEquals(alpha, page.getTrackAdapter().getViewedTracks().get(0).getId());
        // Opening a genre swaps the same RecyclerView over to the track adapter instead of
        // starting a new screen.
        assertSame(page.getTrackAdapter(), page.getRecyclerView().getAdapter());
    }

    @Test
    public void playsACheckedGenreARowsPlayAllAndTheCheckedTracksOfTheOpenedGenre() throws Exception {
        check("Jazz");
        // With Jazz ticked, item 11 plays the checked genre, so the player ends on Beta.
        page.onOptionsItemSelected(menu().findItem(11));
        until(() -> PlayerBridge.service.currentTrackId == beta);

        row("Pop").findViewById(R.id.gf_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        assertEquals("Play all", ((MenuItem) items.getAdapter().getItem(0)).getTitle().toString());
        items.performItemClick(null, 0, 0);
        // The row popup's first entry, Play all, plays only that row's genre: Pop, so Gamma.
        until(() -> PlayerBridge.service.currentTrackId == gamma);

        openRockAndCheckAlpha();
        // Inside the opened Rock genre, item 12 plays the ticked tracks, here only Alpha.
        page.onOptionsItemSelected(menu().findItem(12));
        until(() -> PlayerBridge.service.currentTrackId == alpha);
    }

    @Test
    public void checkedGenresFillTheChosenPlaylist() throws Exception {
        // Creates a playlist first so the picker has a row at position 0 to tap.
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.createTemporaryPlaylist((Continuation) c));
        check("Pop");
        check("Rock");
        page.onOptionsItemSelected(menu().findItem(1));
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof AddToPlaylistFragment);
        ShadowLooper.idleMainLooper();
        ListView playlists = ((AddToPlaylistFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getListView();
        playlists.performItemClick(null, 0, 0);
        until(() -> tracksOf("USER").size() == 2);
        // Pop and Rock each hold one track, so the USER playlist holds Gamma and then Alpha;
        // tracksOf lists them by position.
        assertEquals(List.of(gamma, alpha), tracksOf("USER"));
        // Once the add finishes, the genre ticks are cleared.
        until(() -> page.getGenreAdapter().selectedGenres.isEmpty());
    }

    @Test
    public void playAsPlaylistMakesANewPlaylistEachTime() throws Exception {
        check("Jazz");
        page.onOptionsItemSelected(menu().findItem(3));
        // Item 3 with Jazz ticked replaces the current queue with Beta alone.
        until(() -> tracksOf("CURRENT_QUEUE").equals(List.of(beta)));
        Thread.sleep(1100); // the playlist's name holds the date to the second
        openRockAndCheckAlpha();
        page.onOptionsItemSelected(menu().findItem(7));
        until(() -> tracksOf("CURRENT_QUEUE").equals(List.of(alpha)));
        // Each play-as-playlist call leaves its own USER playlist, Beta's then Alpha's, read in
        // playlist-id order.
        assertEquals(List.of(beta, alpha), tracksOf("USER"));
    }

    @Test
    public void deletingACheckedGenreDeletesItsFilesAndItsRow() throws Exception {
        check("Rock");
        page.onOptionsItemSelected(menu().findItem(2));
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a.wav is Rock's only file; the wait needs both the file gone from disk and the row gone
        // from the adapter's genres.
        until(() -> !new File(folder.getRoot(), "a.wav").exists() && !titles().contains("Rock"));
        assertTrue(page.getGenreAdapter().selectedGenres.isEmpty());
    }

    @Test
    public void withNothingCheckedTheMenuOffersNoPlayOrAddAndPlayFallsBackToAll() throws Exception {
        // The code gives no message: the play, add and delete items are left out of the menu.
        Menu menu = menu();
        for (int id : new int[]{1, 2, 3, 9, 10, 11}) assertNull("item " + id, menu.findItem(id));
        // Item 11 is absent from the menu, so a RoboMenuItem carries the id; with nothing ticked,
        // all three tracks go into the queue.
        page.onOptionsItemSelected(new RoboMenuItem(11));
        until(() -> tracksOf("CURRENT_QUEUE").size() == 3);

        row("Rock").performClick();
        until(() -> page.getTrackAdapter() != null && page.getTrackAdapter().getViewedTracks().size() == 1);
        ShadowLooper.idleMainLooper();
        menu = menu();
        // The same holds inside an opened genre: with no track ticked, these ids are not in the
        // menu.
        for (int id : new int[]{6, 7, 8, 12}) assertNull("item " + id, menu.findItem(id));
        // Item 12 with no track ticked falls back to every track of the opened genre, which for
        // Rock is Alpha only.
        page.onOptionsItemSelected(new RoboMenuItem(12));
        until(() -> tracksOf("CURRENT_QUEUE").equals(List.of(alpha)));
    }

    /**
     * Leaves Rock open with Alpha ticked, as the tests of item 7 and item 12 need.
     */
    private void openRockAndCheckAlpha() throws InterruptedException {
        row("Rock").performClick();
        until(() -> page.getTrackAdapter() != null && page.getTrackAdapter().getViewedTracks().size() == 1);
        // Lets the track rows bind before the first child is used; Rock has one track, so child 0
        // is Alpha's row.
        ShadowLooper.idleMainLooper();
        page.getRecyclerView().getChildAt(0).findViewById(R.id.tf_icon).performClick();
        assertTrue(page.getTrackAdapter().getSelectedIds().contains(alpha));
    }

    private void check(String genre) {
        row(genre).findViewById(R.id.gf_icon_unchecked).performClick();
    }

    /**
     * Returns the attached row whose gf_title matches exactly; rows scrolled off or not yet laid
     * out are not found, and a miss fails the test.
     */
    private View row(String title) {
        RecyclerView list = page.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.gf_title);
            // contentEquals compares against the CharSequence directly, so styled text still
            // matches by its characters.
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** The menu as the activity prepares it for the tab. */
    private Menu menu() {
        // The PopupMenu only supplies an empty Menu; a new one is built on each call, so its items
        // reflect the current ticks.
        Menu menu = new PopupMenu(activity, page.getRecyclerView()).getMenu();
        page.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** What Glide was asked to load into the row's artwork. */
    private static Object glideModel(View row) {
        // Glide keeps its request as a tag on the artwork view under its own key; no tag means
        // nothing has been requested yet.
        Object request = row.findViewById(R.id.gf_artwork).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) return null;
        try {
            // getDeclaredField looks only at the request's own class, so a model field declared in
            // a superclass would end in the AssertionError below.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Titles of the adapter's genre list, which can differ from the rows on screen while a refresh
     * is pending.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (PlaylistInfo genre : page.getGenreAdapter().genres) titles.add(genre.getTitle());
        return titles;
    }

    /** The track ids of the playlists of the given type, by playlist and position. */
    private static List<Long> tracksOf(String type) {
        List<Long> ids = new ArrayList<>();
        // Joining playlist_track to playlist and sorting by playlist_id then position puts each
        // playlist's tracks in order and appends the next playlist's after them; an unknown type
        // gives an empty list.
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().query(
                "SELECT media_id FROM playlist_track JOIN playlist ON playlist.id = playlist_id WHERE type = ?"
                        + " ORDER BY playlist_id, playlist_track.position", new Object[]{type})) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }
}
