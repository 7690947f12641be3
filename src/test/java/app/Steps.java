package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabaseAccess;
import app.playback.PlayerBridge;
import app.tagger.MediaLibrarySyncTest;
import app.ui.handlers.AppHolder;

import com.cydaria.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.MediaLibraryProvider;

import tracks.TracksFragment;

/**
 * Steps the tests share: waiting on the main looper, running a step on the main dispatcher, the synced
 * library, a list's rows, the popup menu last shown, the play queue.
 */
public final class Steps {
    private Steps() {
    }

    /** Runs a step on the main dispatcher, as the screens do, idling the main looper until it ends. */
    public static void run(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) throws InterruptedException {
        // The block is dispatched to the main looper. In Robolectric it runs only while that
        // looper is idled.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        // The job makes progress only while until idles the main looper.
        until(job::isCompleted);
    }

    /** Idles the main looper, the clock held, until {@code done} holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds with at least 10 ms sleep each give about 10 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Fails the test with "reached" when the condition never held.
        assertTrue("reached", done.getAsBoolean());
    }

    /**
     * The library's track ids (files, not the online tracks the home strip stores) ordered by title, once
     * there are at least {@code count} (at most 10 s).
     */
    public static List<Long> trackIdsWhenSynced(int count) throws InterruptedException {
        List<Long> found = new ArrayList<>();
        // 500 rounds of 20 ms give about 10 s. What was found is returned even if there are fewer
        // than count.
        for (int i = 0; i < 500 && found.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            // The list is cleared each round, so it holds only the last query's rows.
            found.clear();
            // LIKE '/%' keeps only rows whose path starts with a slash.
            try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT id FROM track WHERE path LIKE '/%' ORDER BY title")) {
                while (c.moveToNext()) found.add(c.getLong(0));
            }
            Thread.sleep(20);
        }
        return found;
    }

    /**
     * The library the tab tests play: in {@code root}, Alpha (Band A, Rock, album One) and Beta (Band B,
     * Jazz, album Two), and in its subfolder sub, Gamma (Band A, Pop, album One), a minute each.
     */
    public static void threeSongs(File root) throws Exception {
        // The folder property is set before any song is written.
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, root.getAbsolutePath());
        MediaLibrarySyncTest.song("a.wav", "Alpha", "Band A", "Rock", "One", 60);
        MediaLibrarySyncTest.song("b.wav", "Beta", "Band B", "Jazz", "Two", 60);
        // sub must exist before Gamma is written into it.
        new File(root, "sub").mkdir();
        MediaLibrarySyncTest.song("sub/c.wav", "Gamma", "Band A", "Pop", "One", 60);
    }

    /**
     * The database outlives a test in the same sandbox: this opens it and empties the library, the
     * bookmarks and every playlist but the queue's, so the player restores nothing of an earlier test.
     */
    public static void emptyLibrary() {
        StartScreen.openDatabase();
        // Rows that point at playlists and tracks are deleted before the playlists and tracks
        // themselves.
        for (String sql : new String[]{"delete from bookmark", "delete from playlist_track",
                "delete from playlist where type != 'CURRENT_QUEUE'", "delete from track"}) {
            AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(sql);
        }
    }

    /** The recycler's row at {@code position}, laid out on a 1080 x 1920 screen. */
    public static View row(RecyclerView list, int position) {
        // Measured and laid out by hand, since nothing draws the list. Children exist only after
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This is the index among laid-out children, so it is the adapter position only while the
        // list is at its top.
        return list.getChildAt(position);
    }

    /** The fragment's options menu, as the activity prepares it. */
    public static Menu menu(Fragment tab) {
        RoboMenu menu = new RoboMenu(tab.requireActivity());
        // The menu is filled by onPrepareOptionsMenu alone.
        tab.onPrepareOptionsMenu(menu);
        return menu;
    }

    public static List<Integer> menuIds(Fragment tab) {
        Menu menu = menu(tab);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) ids.add(menu.getItem(i).getItemId());
        return ids;
    }

    /** Taps the fragment's menu item of that title (and icon, when not 0), as the toolbar does. */
    public static void tapMenuItem(Fragment tab, String title, int icon) {
        Menu menu = menu(tab);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // With icon 0 the title alone matches; otherwise the icon must come from that
            // resource.
            if (item.getTitle().toString().equals(title) && (icon == 0
                    || item.getIcon() != null && Shadows.shadowOf(item.getIcon()).getCreatedFromResId() == icon)) {
                tab.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Taps the item of that title in the popup menu last shown over {@code activity}. */
    public static void tapPopupItem(Activity activity, String title) {
        // The last window added is taken to be the popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView list = listIn(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // With no view passed, the list's item click listener gets index i.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** The first list view in {@code view}'s tree. */
    public static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        // null when the tree holds no ListView.
        return null;
    }

    /** The play queue's track ids in their order. */
    public static List<Long> queue() {
        return ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.type = 'CURRENT_QUEUE' order by pt.position");
    }

    /** Waits until the play queue holds these tracks, in this order. */
    public static void queueIs(List<Long> expected) throws InterruptedException {
        try {
            // When until fails, its bare failure is replaced by one that shows both queues.
            until(() -> queue().equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("queue " + queue() + ", expected " + expected);
        }
    }

    public static long trackId(String title) {
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                .query("select id from track where title = ?", new Object[]{title})) {
            // Precondition: a track with this title exists. With duplicate titles, the first row
            // returned wins.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The first column of the query's rows. */
    public static List<Long> ids(String sql) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /** The files under {@code root}, its folders left out. */
    public static List<Path> files(File root) {
        try (Stream<Path> walk = Files.walk(root.toPath())) {
            // Files come in the walk's order.
            return walk.filter(Files::isRegularFile).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lets the sliding panel's slide run, a frame at a time as the screen would draw it, until it rests in {@code state}. */
    public static void settle(MainActivity activity, PanelState state) throws InterruptedException {
        for (int i = 0; i < 200 && activity.slidingPanel.getPanelState() != state; i++) {
            // Each round advances the clock 16 ms, about one frame at 60 fps. 200 rounds allow 3.2
            // s.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll advances the panel's slide, which a real screen does while drawing.
            activity.slidingPanel.computeScroll();
        }
        assertEquals(state, activity.slidingPanel.getPanelState());
    }

    /** Idles the main looper, its clock running 10 ms a round, until {@code done} holds (at most 500 rounds). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the clock 10 ms, so 500 rounds cover 5 s of app time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("reached", done.getAsBoolean());
    }

    /** Selects the Tracks tab and waits until it lists at least {@code count} tracks and the player service is ready. */
    public static TracksFragment tracksTab(MainActivity activity, int count) throws InterruptedException {
        // Slot 6 of the tab index table is the Tracks tab.
        int index = AppHolder.getInstance().getTabIndices()[6];
        activity.tabLayout.getTabAt(index).select();
        TracksFragment tab = (TracksFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
        until(() -> tab.getAdapter().getViewedTracks().size() >= count);
        // The tracks can be listed before the player service is ready, so both are awaited.
        waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        return tab;
    }

    /** Taps the Tracks tab's row {@code position} and waits until its track {@code id} plays. */
    public static void playRow(TracksFragment tab, int position, long id) throws InterruptedException {
        row(tab.getTracksRecycler(), position).performClick();
        // Waits until the tapped track is current and playing.
        waitFor(() -> PlayerBridge.service.currentTrackId == id && PlayerBridge.service.isPlayingNow());
    }
}
