/*
 * Starts the program on three songs, plays Alpha from the Tracks tab, then drives the now-playing
 * panel through its own views. It covers opening and closing the panel, play/pause, next and
 * previous, seeking, repeat, the favourite toggle, the track pager, the long press, shuffle and
 * the more menu. Each step acts on a view, then polls the service, the engine, the database or the
 * shown text until the expected state holds. Shuffle and repeat are static options, so the setup
 * resets them before the program starts; otherwise one test's choice would carry into the next.
 */
package com.cydaria.gui.mediabrowser;

import static app.Steps.ids;
import static app.Steps.settle;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.model2.HistoryEntry;
import app.playback.PlayerBridge;
import app.playlist.dialog.AddToPlaylistFragment;
import app.ui.handlers.AppHolder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PacedAudioTrack;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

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

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tracks.TracksFragment;

/** The now-playing panel from the program's start, Alpha played from the Tracks tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlayerPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private View panel;
    /**
     * Track ids in the order the sync returns them. The shown titles checked after each tap rely
     * on that order being Alpha, Beta, Gamma.
     */
    private long alpha, beta, gamma;

    @Before
    public void playAlpha() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        Options.shuffle = false;
        Options.repeat = 0;
        activity = (MainActivity) StartScreen.start();
        // Waits for the three songs to reach the database and returns their ids.
        List<Long> ids = trackIdsWhenSynced(3);
        alpha = ids.get(0);
        beta = ids.get(1);
        gamma = ids.get(2);
        TracksFragment tab = Steps.tracksTab(activity, 3);
        Steps.playRow(tab, 0, alpha);
        // The panel's root view. The tap, text and icon helpers all look their views up through
        // it.
        panel = activity.playerFragment.getView();
    }

    @Test
    public void theOpenedPanelFollowsTheTrackAndItsButtonsSteerIt() throws Exception {
        // The panel must rest collapsed first. Clicking the sliding layout's second child opens
        // it, and settle lets the slide run until it rests expanded.
        settle(activity, PanelState.COLLAPSED);
        activity.slidingPanel.getChildAt(1).performClick();
        settle(activity, PanelState.EXPANDED);
        assertTrue(activity.isSlidingPanelOpen);
        shows("Alpha", "Band A");
        // Alpha is one minute long, so the panel shows 1:00 as its length.
        assertEquals("1:00", text(R.id.duration));
        // The position follows the playing track, once a second.
        waitFor(() -> !text(R.id.position).equals("0:00"));

        // Each toggle is checked twice: in the service's playing state and in the resource the
        // button's drawable was made from.
        tap(R.id.play_pause_floating);
        waitFor(() -> !PlayerBridge.service.isPlayingNow() && icon(R.id.play_pause_floating) == R.drawable.ic_play_arrow_white_36dp);
        tap(R.id.play_pause_floating);
        waitFor(() -> PlayerBridge.service.isPlayingNow() && icon(R.id.play_pause_floating) == R.drawable.ic_pause_white_36dp);

        tap(R.id.next_button);
        // plays() also checks the engine's own media item, so this wait cannot pass while the
        // previous track is still loaded.
        waitFor(() -> PlayerBridge.service.currentTrackId == beta && plays());
        shows("Beta", "Band B");
        tap(R.id.previous_button);
        waitFor(() -> PlayerBridge.service.currentTrackId == alpha && plays());
        shows("Alpha", "Band A");

        SeekBar seekBar = panel.findViewById(R.id.seek_bar);
        // Progress 120 is expected to put the engine at 30 seconds or later. The stop-tracking
        // callback is called by hand, because setProgress alone does not report the end of a
        // user's drag.
        seekBar.setProgress(120);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> PlayerBridge.service.exoPlayer.getCurrentPositionMainThread() >= 30000L);

        // Each tap moves repeat on: the first gives 2 with the repeat-one icon, and two more taps
        // bring it back to 0.
        tap(R.id.repeat);
        assertEquals(2, Options.repeat);
        assertEquals(R.drawable.ic_repeat_one_white_24dp, icon(R.id.repeat));
        tap(R.id.repeat);
        tap(R.id.repeat);
        assertEquals(0, Options.repeat);

        // The favourite toggle puts Alpha into the user playlist named Favorites. The database is
        // polled until it holds Alpha's id alone, then the icon is checked for the filled heart.
        tap(R.id.favorite);
        until(() -> favourites().equals(List.of(alpha)));
        until(() -> icon(R.id.favorite) == R.drawable.ic_favorite_white_24dp);
        // The Playlists tab lists the Favorites playlist.
        activity.tabLayout.getTabAt(AppHolder.getInstance().getTabIndices()[5]).select();
        // The Playlists fragment's adapter loads later, so the wait covers both a null adapter and
        // a list that does not yet hold Favorites.
        until(() -> activity.playlistsFragment.getTrackAdapter() != null && activity.playlistsFragment.getTrackAdapter()
                .playlists.stream().anyMatch(shown -> "Favorites".equals(shown.label)));
        // A second tap removes Alpha again, leaving the Favorites playlist empty.
        tap(R.id.favorite);
        until(() -> favourites().isEmpty());

        // A swipe that ends on Gamma's page plays Gamma.
        activity.playerFragment.trackPager.setCurrentItem(2, false);
        // Moving the pager to page 2 without animation stands for a finished swipe. The wait needs
        // Gamma both in the service and in the engine.
        waitFor(() -> PlayerBridge.service.currentTrackId == gamma && plays());
        shows("Gamma", "Band A");
        // A long press on play/pause plays the next track.
        panel.findViewById(R.id.play_pause_bar).performLongClick();
        // Gamma is the last of the three tracks, so the next one is back at Alpha. Only the
        // service's current track is checked here, not that it plays.
        waitFor(() -> PlayerBridge.service.currentTrackId == alpha);

        // The same child click closes the panel again.
        activity.slidingPanel.getChildAt(1).performClick();
        settle(activity, PanelState.COLLAPSED);
        assertFalse(activity.isSlidingPanelOpen);
    }

    @Test
    public void shuffledNextPlaysEveryTrackOnceBeforeAnyComesAgain() throws Exception {
        tap(R.id.shuffle);
        assertTrue(Options.shuffle);
        // Seven plays in all: Alpha, then one for each of six next taps.
        long[] played = new long[7];
        played[0] = alpha;
        for (int i = 1; i < played.length; i++) {
            // before is captured so each wait needs a different track, not merely a playing one.
            long before = PlayerBridge.service.currentTrackId;
            tap(R.id.next_button);
            waitFor(() -> PlayerBridge.service.currentTrackId != before && plays());
            played[i] = PlayerBridge.service.currentTrackId;
        }
        // Each order starts at the track then playing, so rounds share their first and last track.
        for (int start = 0; start + 2 < played.length; start += 2) {
            // With seven plays the windows start at 0, 2 and 4: played[0..2], played[2..4] and
            // played[4..6]. Each window must hold Alpha, Beta and Gamma, which fails if a track
            // comes twice within one round.
            assertEquals("round from " + start, new HashSet<>(List.of(alpha, beta, gamma)),
                    new HashSet<>(List.of(played[start], played[start + 1], played[start + 2])));
        }
    }

    @Test
    public void theMenuSavesTheQueueAsAPlaylistAndAddsTheTrackToOne() throws Exception {
        // The save item asks for a name in a MaterialDialog, and the positive button saves the
        // queue under it. The query then checks that the saved rows, ordered by position, match
        // the queue Alpha, Beta, Gamma.
        menuItem("Save as playlist");
        MaterialDialog named = (MaterialDialog) ShadowDialog.getLatestDialog();
        named.getInputEditText().setText("Kept");
        named.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name = 'Kept' order by pt.position").equals(List.of(alpha, beta, gamma)));

        // A user playlist named Mine is inserted straight into the database so the picker has a
        // playlist to list.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                "insert into playlist(name, type) values ('Mine', 'USER')");
        menuItem("Add to playlist");
        // The picker fragment, its list view and its adapter's rows appear later, so the wait
        // covers each of them in turn.
        until(() -> picker() != null && picker().getListView() != null && picker().getListView().getAdapter().getCount() > 0);
        ListView list = picker().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's item is a HistoryEntry. The one labelled Mine is clicked with a view the
            // adapter builds for that position.
            if ("Mine".equals(((HistoryEntry) list.getAdapter().getItem(i)).label)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Only the playing track, Alpha, is expected in Mine.
        until(() -> ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name = 'Mine'").equals(List.of(alpha)));

    }

    /**
     * Returns the last AddToPlaylistFragment in the fragment manager that is not being removed, or
     * null if none is shown. Callers poll until it is non-null.
     */
    private AddToPlaylistFragment picker() {
        AddToPlaylistFragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddToPlaylistFragment && !f.isRemoving()) shown = (AddToPlaylistFragment) f;
        }
        return shown;
    }

    /** The engine plays the service's current track (not the one it had before). */
    private static boolean plays() {
        // Needs the engine to have a current media item. The path of its URI must equal the
        // service's current key, and the service must also report playing.
        android.net.Uri playing = PlayerBridge.service.exoPlayer.getPlayerInterface().getCurrentMediaItem().localConfiguration.uri;
        return PlayerBridge.service.currentTrack.key.equals(playing.getPath()) && PlayerBridge.service.isPlayingNow();
    }

    /**
     * Ids in the user-type playlist named Favorites, with no order given.
     */
    private List<Long> favourites() {
        return ids("select media_id from playlist_track pt join playlist p on p.id = pt.playlist_id"
                + " where p.name = 'Favorites' and p.type = 'USER'");
    }

    /**
     * Opens the panel's more menu, then scans the dialog's rows for one whose CheckedTextView01
     * text equals the title and clicks it. The looper is idled after the open and after the click,
     * so the dialog exists and the click is handled before the caller goes on.
     */
    private void menuItem(String title) {
        panel.findViewById(R.id.more_bar).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.CheckedTextView01);
            if (title.contentEquals(row.getText())) {
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row carries the title.
        throw new AssertionError("no menu item " + title);
    }

    private void shows(String title, String artist) throws InterruptedException {
        // All four text views, the bar ones and the detail ones, must show the title and artist
        // before the wait ends.
        until(() -> text(R.id.title_bar).equals(title) && text(R.id.title_details).equals(title)
                && text(R.id.artist_bar).equals(artist) && text(R.id.artist_details).equals(artist));
    }

    /** Lets the panel's slide run frame by frame (as drawing does) until it rests in {@code state}. */
    private void tap(int id) {
        panel.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Reads the resource id Robolectric records for the drawable, so callers compare against
        // R.drawable ids.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Up to 1000 rounds, each moving the main looper's clock 10 ms and sleeping 5 ms of real time.
     * That gives about 10 s of looper time before the final assert fails with "reached".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("reached", done.getAsBoolean());
    }
}
