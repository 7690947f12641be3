/*
 * Drives the Folders tab end to end under Robolectric. Setup writes three wav files, empties the
 * library, starts the app, waits for the three tracks to sync and for the playback service to
 * start, then opens the third tab and waits for a reload that lands in the home folder. Each test
 * acts through view clicks, menu item ids and row popups. It then checks the laid-out row names,
 * the breadcrumbs, Options.mediaFolder, and the service's queue and current track. The private
 * steps poll with until, so work finishing on other threads is awaited, and a failed wait is
 * rethrown with the rows or queue actually seen.
 */
package app.filebrowser;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.model.TrackItem;
import app.playback.PlayerBridge;
import app.playlist.dialog.AddToPlaylistFragment;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.components.options.Options;

import io.freemusic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Folders tab, from the program's start, on a.wav and b.wav in the library folder and c.wav in
 * its subfolder "sub" (the computed home folder): browsing, filters, default folder, playing,
 * the row popup and the selection's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class FoldersTabTest {
    /**
     * A fresh folder per test holds the three files, so deletions and default-folder changes in
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private FileTabFragment tab;
    private String root;
    /**
     * Synced ids in the order the tests rely on: alpha plays for a.wav, beta for b.wav and gamma
     * for sub/c.wav.
     */
    private long alpha, beta, gamma;

    @Before
    public void startOnFoldersTab() throws Exception {
        root = folder.getRoot().getAbsolutePath();
        threeSongs(folder.getRoot());
        // Set before the app starts so startup reads it; with it the tab opens on the subfolder
        // holding c.wav, as the final shows in setup checks.
        Options.mediaFolder = "ATPLAYER.STORAGE.ROOT.HOME";
        // Emptied before start, so trackIdsWhenSynced(3) sees exactly these three files.
        Steps.emptyLibrary();
        activity = (MainActivity) StartScreen.start();
        List<Long> ids = trackIdsWhenSynced(3);
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[2]).select();
        tab = activity.foldersFragment;
        // The tab installs a new adapter when it reloads, so waiting for a different adapter
        // instance makes sure the rows checked next come from this reload and not the first
        // layout.
        reloads(tab::reload);
        shows("c.wav");
    }

    @Test
    public void tappingAFilePlaysItsFolderFromIt() throws Exception {
        // Going up from the home folder lists the subfolder first, then the files by name.
        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        // Only the two files of this folder are queued; sub/c.wav is left out, and playback starts
        // at b.wav.
        row("b.wav").performClick();
        until(() -> PlayerBridge.service.currentTrackId == beta);
        assertEquals(List.of(root + "/a.wav", root + "/b.wav"), queue());
    }

    @Test
    public void treeBreadcrumbsHomeParentAndDefaultFolder() throws Exception {
        String name = folder.getRoot().getName();
        File parent = folder.getRoot().getParentFile();
        // Writes "about " plus each track's title into album_art_web, so a file row's description
        // can be checked, e.g. a.wav with title Alpha reads "about Alpha".
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("update track set album_art_web = 'about ' || title");
        reloads(tab::reload);
        shows("c.wav");
        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        // The folder row sits where a file row may have been recycled; its description must be
        // reset to empty.
        assertEquals("a folder row drops the recycled file row's text", "", description(row("sub")));
        assertEquals("about Alpha", description(row("a.wav")));
        click(R.id.go_to_parent);
        shows(name);
        // Two levels up, the listing is the temporary folder's parent, and the single crumb is
        // that parent's name.
        assertEquals(List.of(parent.getName()), crumbs());
        row(name).performClick();
        shows("sub", "a.wav", "b.wav");

        // The assertion below shows item 4 makes the shown folder's parent the default, and the
        // list moves there.
        tab.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals("the parent becomes the default", parent.getPath(), Options.mediaFolder);
        shows(name);
        row(name).performClick();
        shows("sub", "a.wav", "b.wav");
        row("sub").performClick();
        shows("c.wav");
        // Crumbs are now counted from the new default, so only the root's name and sub appear.
        assertEquals(List.of(name, "sub"), crumbs());
        crumbView(0).performClick();
        shows("sub", "a.wav", "b.wav");
        click(R.id.go_to_home);
        shows(name);
        // Item 4 is pressed again from the new home, so the default moves one more level up.
        tab.onOptionsItemSelected(new RoboMenuItem(4));
        assertEquals("a top-level folder's parent is the root", parent.getParent(), Options.mediaFolder);
        shows(parent.getName());
    }

    @Test
    public void flatViewMediaChipsAndSearch() throws Exception {
        // Item 8 switches to a flat view: the current folder becomes "/" and rows are the folders
        // holding media, here the root and sub.
        reloads(() -> tab.onOptionsItemSelected(new RoboMenuItem(8)));
        shows(folder.getRoot().getName(), "sub");
        assertEquals("/", tab.getCurrentFolder());
        row(folder.getRoot().getName()).performClick();
        shows("a.wav", "b.wav");
        // Pressing item 8 again leaves the flat view and returns to the home folder.
        reloads(() -> tab.onOptionsItemSelected(new RoboMenuItem(8)));
        shows("c.wav");

        // The video chip hides the audio-only row; all and audio both show c.wav again.
        reloads(() -> click(R.id.ft_video));
        shows();
        reloads(() -> click(R.id.ft_all));
        shows("c.wav");
        reloads(() -> click(R.id.ft_audio));
        shows("c.wav");

        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        // "B.w" still matches b.wav, so the filter ignores case.
        tab.onQueryTextChange("B.w");
        shows("b.wav");
        click(R.id.search_on_youtube_text_button);
        // The button starts an activity whose URL extra carries the typed query, exactly as
        // entered.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/results?search_query=B.w", web.getStringExtra("URL"));
        tab.onQueryTextChange("");
        shows("sub", "a.wav", "b.wav");
    }

    @Test
    public void rowPopupPlaysQueuesAndAddsToPlaylist() throws Exception {
        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        popup("b.wav", R.id.ff_play);
        // The row popup's play on b.wav queues this folder's files and also sub/c.wav, unlike a
        // plain tap, and starts at b.wav.
        playing(beta, root + "/a.wav", root + "/b.wav", root + "/sub/c.wav");
        popup("sub", R.id.ff_play);
        // Playing a folder from its popup replaces the queue with that folder's single file.
        until(() -> PlayerBridge.service.currentTrackId == gamma && queue().size() == 1);
        popup("a.wav", R.id.ff_play_next);
        until(() -> queue().size() == 2);
        popup("sub", R.id.ff_add_to_queue);
        until(() -> queue().size() == 3);
        // Queue traced: [c] after sub's play, [c, a] after play-next inserts a.wav after the
        // current track, then [c, a, c] once sub is appended.
        assertEquals(List.of(root + "/sub/c.wav", root + "/a.wav", root + "/sub/c.wav"), queue());
        popup("a.wav", R.id.ff_add_to_playlist);
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddToPlaylistFragment));
    }

    @Test
    public void selectedRowsAndTheSelectionMenu() throws Exception {
        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        View a = row("a.wav");
        // Tapping the icon selects the row and swaps the plain icon for the checked one.
        a.findViewById(R.id.ff_icon).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ff_checked_icon).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ff_icon).getVisibility());
        row("sub").findViewById(R.id.ff_icon).performClick();
        // With two rows selected, the menu offers these item ids, in this order.
        assertEquals(List.of(1, 3, 5, 2, 6, 7), menuIds());
        tab.onOptionsItemSelected(new RoboMenuItem(5));
        // Item 5 plays the selection. sub/c.wav comes before a.wav though a.wav was selected
        // first.
        until(() -> PlayerBridge.service.currentTrackId == gamma
                && queue().equals(List.of(root + "/sub/c.wav", root + "/a.wav")));
        tab.onOptionsItemSelected(new RoboMenuItem(7));
        // Item 7 appends the selection, [c, a] growing to [c, a, c, a], and clears the selection.
        until(() -> queue().size() == 4 && adapter().selectedPaths.isEmpty());
        row("b.wav").findViewById(R.id.ff_icon).performClick();
        tab.onOptionsItemSelected(new RoboMenuItem(6));
        // Item 6 inserts b.wav right after the playing track at index 0 and clears the selection.
        until(() -> queue().size() == 5 && adapter().selectedPaths.isEmpty());
        assertEquals("b plays next", List.of(root + "/sub/c.wav", root + "/b.wav", root + "/a.wav", root + "/sub/c.wav",
                root + "/a.wav"), queue());

        row("b.wav").findViewById(R.id.ff_icon).performClick();
        row("a.wav").findViewById(R.id.ff_icon).performClick();
        // Tapping the checked icon deselects, so only b.wav stays selected.
        row("a.wav").findViewById(R.id.ff_checked_icon).performClick();
        assertEquals(List.of(root + "/b.wav"), new ArrayList<>(adapter().selectedPaths));
        // Item 3 replaces the queue with just the selection and plays it.
        tab.onOptionsItemSelected(new RoboMenuItem(3));
        playing(beta, root + "/b.wav");
        Thread.sleep(1000); // a new playlist's name holds the time to the second
        row("a.wav").findViewById(R.id.ff_icon).performClick();
        row("b.wav").findViewById(R.id.ff_checked_icon).performClick();
        tab.onOptionsItemSelected(new RoboMenuItem(3));
        playing(alpha, root + "/a.wav");
        // Item 1 opens the add-to-playlist dialog for the selection.
        tab.onOptionsItemSelected(new RoboMenuItem(1));
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddToPlaylistFragment));

        row("a.wav").findViewById(R.id.ff_checked_icon).performClick();
        row("b.wav").findViewById(R.id.ff_icon).performClick();
        // Item 2 asks for confirmation; pressing the positive button deletes the selected file
        // from disk.
        tab.onOptionsItemSelected(new RoboMenuItem(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !new File(root, "b.wav").exists());
        assertTrue("only the selected file goes", new File(root, "a.wav").exists() && new File(root, "sub/c.wav").exists());
        // The row list drops the deleted file once it is gone.
        shows("sub", "a.wav");
    }

    @Test
    public void aFolderWithNothingToPlaySaysSo() throws Exception {
        click(R.id.go_to_parent);
        shows("sub", "a.wav", "b.wav");
        row("a.wav").performClick();
        until(() -> PlayerBridge.service.currentTrackId == alpha);
        // Item 0 is checked to be offered while a folder's file is playing.
        assertTrue("Play all offered", menuIds().contains(0));
        tab.onQueryTextChange("zzz");
        shows();
        // With the filter hiding every row, item 0 answers with a toast instead of queueing.
        tab.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("Nothing to play", ShadowToast.getTextOfLatestToast());
        tab.onQueryTextChange("");
        shows("sub", "a.wav", "b.wav");
        // Cleared so the next toast check cannot pass on the earlier message.
        ShadowToast.reset();

        click(R.id.go_to_parent);
        // One level up, the only row is the root folder: no files, just a subfolder.
        shows(folder.getRoot().getName());
        tab.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("only a subfolder here", "Nothing to play", ShadowToast.getTextOfLatestToast());
        // Gives any queueing time to run, so the check below proves item 0 left the queue from the
        // first tap unchanged.
        settle();
        assertEquals(List.of(root + "/a.wav", root + "/b.wav"), queue());
        // Item 0 must be missing or hidden in a folder with no files; visible reads the menu that
        // menuIds just prepared.
        assertFalse(menuIds().contains(0) && visible(0));
    }

    // ---------------------------------------------------------------- steps

    private RecyclerView recycler() {
        // Looked up on each call, so a reload that replaces the view's adapter is always seen.
        return tab.getView().findViewById(R.id.ff_folder_recycler);
    }

    private FolderTabAdapter adapter() {
        return (FolderTabAdapter) recycler().getAdapter();
    }

    private void click(int id) {
        tab.getView().findViewById(id).performClick();
    }

    /** Waits until the list's rows are laid out with these names, in this order. */
    private void shows(String... names) throws InterruptedException {
        try {
            // Polls rather than checking once, because the rows fill in after background loading.
            until(() -> names().equals(List.of(names)));
        } catch (AssertionError e) {
            // Rethrown with the rows actually seen and the folder, which the bare wait failure
            // does not say.
            throw new AssertionError("rows " + names() + " in " + tab.getCurrentFolder());
        }
    }

    private List<String> names() {
        RecyclerView r = recycler();
        // Robolectric lays out nothing by itself. A fixed 1000x3000 exact size makes the recycler
        // bind its rows, and the few rows here all fit, so child order equals list order.
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < r.getChildCount(); i++) {
            names.add(((TextView) r.getChildAt(i).findViewById(R.id.ff_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView r = recycler();
        // Relies on names() having just laid out the rows, so the index matches a child. An absent
        // name gives index -1 and no row.
        return r.getChildAt(names().indexOf(name));
    }

    private static String description(View row) {
        return ((TextView) row.findViewById(R.id.ff_description)).getText().toString();
    }

    private List<String> crumbs() {
        RecyclerView r = tab.getView().findViewById(R.id.ff_folder_path_recycler);
        // Copied so later navigation cannot change the list being compared.
        return new ArrayList<>(((BreadcrumbAdapter) r.getAdapter()).paths);
    }

    private View crumbView(int i) {
        RecyclerView r = tab.getView().findViewById(R.id.ff_folder_path_recycler);
        // Measured unspecified and laid out 100 high, so the crumb row binds its items before a
        // child is fetched.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 100);
        return r.getChildAt(i);
    }

    /** Waits until the track {@code id} plays from a queue of these files. */
    private void playing(long id, String... files) throws InterruptedException {
        try {
            // Both the current id and the whole queue, in order, must match at once.
            until(() -> PlayerBridge.service.currentTrackId == id && queue().equals(List.of(files)));
        } catch (AssertionError e) {
            throw new AssertionError("playing " + PlayerBridge.service.currentTrackId + " at " + PlayerBridge.service.currentIndex
                    + " of " + queue() + ", wanted " + id);
        }
    }

    private void reloads(Runnable action) throws InterruptedException {
        // The adapter is captured before the action, so a replacement made during it still counts.
        FolderTabAdapter old = adapter();
        action.run();
        until(() -> adapter() != old);
    }

    private List<String> queue() {
        List<String> paths = new ArrayList<>();
        // Iterates a copy of the service's playlist, which the playback side may change meanwhile.
        // Each track's key is its file path.
        for (TrackItem t : new ArrayList<>(PlayerBridge.service.playlist)) paths.add(t.key);
        return paths;
    }

    private void popup(String rowName, int itemId) {
        row(rowName).findViewById(R.id.more).performClick();
        // The popup window only appears after the main looper runs the click's posted work.
        ShadowLooper.idleMainLooper();
        ListView list = Steps.listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by menu id, so a change in popup order does not break the step.
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails loudly when the popup lacks the item, rather than clicking nothing.
        throw new AssertionError("no popup item " + itemId);
    }

    /**
     * Holds the menu from the last menuIds call, which visible reads, so menuIds must run first.
     */
    private RoboMenu menu;

    private List<Integer> menuIds() {
        menu = new RoboMenu(activity);
        tab.onPrepareOptionsMenu(menu);
        List<Integer> ids = new ArrayList<>();
        // Item 90 is left out of every id list the tests compare.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getItemId() != 90) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    private boolean visible(int id) {
        return menu.findItem(id).isVisible();
    }

    private static void settle() throws InterruptedException {
        // About a second of main-looper idling with pauses, for work whose end has no condition to
        // wait on.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
