package app.webplayer;

import static app.Steps.run;
import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.StartScreen;
import app.Steps;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.home.TrackListFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.MainActivity;
import com.cydaria.SearchTest;
import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerLockActivity;
import com.cydaria.playback.PlayerService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.freemusic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * The floating web player: what the program sends to the player page and what it does with the page's
 * answers, and its free floating window. Robolectric's WebView runs no script, so the page's callbacks are
 * called here as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {

    /**
     * Commands go to the page as javascript: URLs, so the last loaded URL is the last command
     * sent.
     */
    private static String lastCommand() {
        return shadowOf(PlayerService.activeController.webPlayerView).getLastLoadedUrl();
    }

    /** Waits until the last command sent to the player page is {@code command}. */
    private static void sent(String command) throws InterruptedException {
        try {
            // Replaces waitFor's timeout error with one that shows the command actually sent.
            waitFor(() -> command.equals(lastCommand()));
        } catch (AssertionError e) {
            throw new AssertionError("last command " + lastCommand() + ", expected " + command);
        }
    }

    /** The player page's JavaScript interface, as the page calls it. */
    private static PlayerBridge page() {
        // Calling this interface is how these tests give the page's answers.
        return (PlayerBridge) shadowOf(PlayerService.activeController.webPlayerView).getJavascriptInterface("WebPlayerInterface");
    }

    /** The web track of that video id, stored unless the home strip already stored it. */
    private static long webTrack(String videoId, String title) {
        // A path already stored is kept as it is. Either way the id is then looked up by path. The
        // video id goes into the query text as is, so it must hold no quote.
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR IGNORE INTO track (path, title, artist) VALUES (?, ?, 'Channel')", new Object[]{videoId, title});
        return Steps.ids("select id from track where path = '" + videoId + "'").get(0);
    }

    @Test
    public void aWebTrackPlaysInTheFloatingPlayerWhichFollowsThePage() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        long one = webTrack("MloHVW0hGF8", "Web One");
        long two = webTrack("Qw3rTy12AbC", "Web Two");
        // The service comes up asynchronously, and tracks can be played only once it is
        // initialized.
        waitFor(() -> app.playback.PlayerBridge.service != null && app.playback.PlayerBridge.service.isInitialized);
        PlayerService service = app.playback.PlayerBridge.service;
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(List.of(one, two), c));
        // A web track brings up the floating player, which loads the first video from second 0.
        waitFor(() -> PlayerService.activeController != null && PlayerService.activeController.webPlayerView != null
                && "javascript:loadVideoById(\"MloHVW0hGF8\", 0);".equals(lastCommand()));
        FloatingPlayer player = PlayerService.activeController;
        assertEquals("the web player's view is shown, not the audio one", View.GONE, player.getExoPlayerView().getVisibility());
        assertEquals(View.VISIBLE, activity.floatingPlayerContainer.getVisibility());

        // The page's 180 becomes the track's stored duration, as the next wait checks.
        page().onPlayerStateChangedToPlaying(0, 180, 640, 360);
        // The service counts as playing only after the page's answer, not after the load command.
        waitFor(() -> PlayerService.playerState == 5 && service.isPlayingNow());
        waitFor(() -> Steps.ids("select duration from track where id = " + one).equals(List.of(180L)));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's second action is play/pause. It is titled Pause while playing.
        waitFor(() -> shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID) != null
                && "Pause".equals(String.valueOf(shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID).actions[1].title)));
        shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID).actions[1].actionIntent.send();
        // Pausing only sends the command. The service stays playing until the page answers paused.
        sent("javascript:pause();");
        page().onPlayerStateChangedToPaused();
        waitFor(() -> PlayerService.playerState == 6 && !service.isPlayingNow());

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        seekBar.setProgress(seekBar.getMax() / 2);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Half the seek bar of the 180 the page reported seeks to 90.
        sent("javascript:seekTo(90);");

        // The page's next call moves the queue on and loads the second video.
        page().onPlayerNext(); // the video ended
        waitFor(() -> service.currentTrackId == two
                && "javascript:loadVideoById(\"Qw3rTy12AbC\", 0);".equals(lastCommand()));
        page().onPlayerStateChangedToPlaying(0, 240, 640, 360);
        waitFor(() -> PlayerService.playerState == 5);

        // The panel's previous, play/pause and next.
        activity.findViewById(R.id.previous_button).performClick();
        waitFor(() -> service.currentTrackId == one
                && "javascript:loadVideoById(\"MloHVW0hGF8\", 0);".equals(lastCommand()));
        // The page answers playing first, so the play/pause click that follows pauses.
        page().onPlayerStateChangedToPlaying(0, 180, 640, 360);
        waitFor(() -> service.isPlayingNow());
        activity.findViewById(R.id.play_pause_floating).performClick();
        sent("javascript:pause();");
        activity.findViewById(R.id.next_button).performClick();
        waitFor(() -> service.currentTrackId == two
                && "javascript:loadVideoById(\"Qw3rTy12AbC\", 0);".equals(lastCommand()));
    }

    /** Starts the program and plays a web track as the track lists do, its page answering that it plays. */
    private static MainActivity startPlaying() throws Exception {
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        long one = webTrack("MloHVW0hGF8", "Web One");
        waitFor(() -> app.playback.PlayerBridge.service != null && app.playback.PlayerBridge.service.isInitialized);
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(List.of(one), c));
        // String.valueOf guards against null, because nothing may have loaded yet.
        waitFor(() -> PlayerService.activeController != null && PlayerService.activeController.webPlayerView != null
                && String.valueOf(lastCommand()).contains("MloHVW0hGF8"));
        page().onPlayerStateChangedToPlaying(0, 180, 640, 360);
        return activity;
    }

    /**
     * The floating player goes with the test, as when the player service ends: the next test makes its own
     * (in its own mode), and a load the page left unanswered does not hold the next test's load.
     */
    @After
    public void closePlayer() {
        if (PlayerService.activeController != null) PlayerService.activeController.release();
        PlayerService.activeController = null;
        // The web view is kept statically as well. Without this, the next test would reuse it.
        PlayerWebView.Companion.setInstance(null);
        PlayerWebView.cueInProgress = false;
        PlayerWebView.pausedFlag = false;
    }

    /**
     * Without the overlay permission (picture-in-picture), the panel's lock button asks for
     * picture-in-picture; leaving it, the panel and the in-app player are still shown.
     */
    @Test
    public void theLockButtonEntersPictureInPictureAndTheLeavingRestoresThePanel() throws Exception {
        MainActivity activity = startPlaying();
        // No overlay permission is granted here, so picture-in-picture is the mode.
        assertTrue(Options.pip);
        Steps.settle(activity, PanelState.COLLAPSED);
        activity.slidingPanel.getChildAt(1).performClick();
        Steps.settle(activity, PanelState.EXPANDED);
        View lock = activity.playerFragment.requireView().findViewById(R.id.lock);
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        lock.performClick();
        assertTrue(activity.isInPictureInPictureMode());

        // Leaving picture-in-picture is not reported in Robolectric, so the test calls what the
        // system would.
        activity.onPictureInPictureModeChanged(false, activity.getResources().getConfiguration()); // the system's call
        waitFor(() -> activity.slidingPanel.getPanelState() != PanelState.HIDDEN);
        assertEquals(View.VISIBLE, activity.floatingPlayerContainer.getVisibility());
        assertTrue(app.playback.PlayerBridge.service.isPlayingNow());
    }

    /** The screen going off while the web player plays shows the main screen's power saver view. */
    @Test
    public void theScreenGoingOffShowsThePowerSaver() throws Exception {
        MainActivity activity = startPlaying();
        assertEquals(View.GONE, activity.powerSaverContainer.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> activity.powerSaverContainer.getVisibility() == View.VISIBLE);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are the same instant. The listener is called directly, so only the
        // floating touch listener sees the event.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        shadowOf(view).getOnTouchListener().onTouch(view, event);
    }

    /**
     * With the overlay permission, the queue button sets the video free as a floating window: a tap
     * expands it with its controls, their close shrinks it back; a drag shows the drop zone (its close
     * panel near the bottom), moves the window and keeps its place; minimize hides it; lock opens the
     * player lock.
     */
    @Test
    public void theFreeFloatingWindowExpandsShrinksMovesHidesAndLocks() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = startPlaying();
        FloatingPlayer player = PlayerService.activeController;
        try {
            Steps.settle(activity, PanelState.COLLAPSED);
            activity.slidingPanel.getChildAt(1).performClick();
            Steps.settle(activity, PanelState.EXPANDED);
            activity.playerFragment.requireView().findViewById(R.id.queue_bar).performClick();
            PlayerWebView web = player.webPlayerView;
            // The window is free once the queue bar has swapped the web view's touch listener for
            // the floating one.
            waitFor(() -> shadowOf(web).getOnTouchListener() == player.getFloatingTouchListener());
            View close = player.floatingView.findViewById(R.id.miniplayer_header_close);

            touch(web, MotionEvent.ACTION_DOWN, 100, 100);
            touch(web, MotionEvent.ACTION_UP, 100, 100);
            assertEquals(View.VISIBLE, close.getVisibility());
            // Row 3 of getSizes is the expanded size, and column 0 is the width. Close returns to
            // the row Options.size picks.
            assertEquals(web.getSizes()[3][0], player.windowParams.width);
            close.performClick();
            assertEquals(View.INVISIBLE, close.getVisibility());
            assertEquals(web.getSizes()[Options.size][0], player.windowParams.width);

            // The web view at its window's size (Robolectric lays each window out at the display's).
            web.measure(View.MeasureSpec.makeMeasureSpec(player.windowParams.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(player.windowParams.height, View.MeasureSpec.EXACTLY));
            touch(web, MotionEvent.ACTION_DOWN, 200, 300);
            // 250 ms clears the 200 ms that separates a drag from a tap.
            Thread.sleep(250); // a drag is a press of 200 ms or more
            // A y of 5000 lies below any screen, so the window is over the close zone near the
            // bottom.
            touch(web, MotionEvent.ACTION_MOVE, 260, 5000);
            assertEquals(View.VISIBLE, player.headerLayout.getVisibility());
            assertEquals(View.VISIBLE, player.getFullscreenPanel().getVisibility()); // over the close zone
            touch(web, MotionEvent.ACTION_MOVE, 260, 400);
            assertEquals(View.VISIBLE, player.getNormalPanel().getVisibility());
            touch(web, MotionEvent.ACTION_UP, 260, 400);
            // From (200, 300) to (260, 400) moves the window by (60, 100) from its place at (0,
            // 0). The place is stored in the options as well as the layout.
            assertEquals(List.of(60, 100), List.of(Options.x, Options.y));
            WindowManager.LayoutParams placed = (WindowManager.LayoutParams) player.floatingView.getLayoutParams();
            assertEquals(List.of(60, 100), List.of(placed.x, placed.y));
            assertEquals(View.GONE, player.headerLayout.getVisibility());

            player.floatingView.findViewById(R.id.miniplayer_header_minimize).performClick();
            // Minimize shrinks the window to 1 × 1 pixels and pauses the video.
            assertEquals(List.of(1, 1), List.of(player.windowParams.width, player.windowParams.height));
            sent("javascript:pause();");

            player.floatingView.findViewById(R.id.miniplayer_lock).performClick();
            assertEquals(PlayerLockActivity.class.getName(),
                    shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The position is a static option. It goes back to (0, 0) even on failure so later
            // tests start from there.
            Options.x = 0;
            Options.y = 0;
        }
    }

    /** Split screen on; a web row's dialog plays it on the Second player, then on the First; Turn off. */
    @Test
    public void theSplitScreenLoadsTheSecondPlayerAndTurnsOff() throws Exception {
        MainActivity activity = startPlaying();
        try {
            View split = activity.playerFragment.getView().findViewById(R.id.icon_split_screen);
            waitFor(() -> split.getVisibility() == View.VISIBLE);
            split.performClick();
            sent("javascript:turnOnSplitScreen();");
            assertTrue(Options.splitScreen);

            activity.searchView.setQuery("i", true);
            TrackListFragment list = SearchTest.results(activity, 2);
            Steps.row(list.getRecyclerView(), 2).performClick(); // Night Drive, under the header and the radio row
            // The latest dialog is the one the row's click just opened.
            MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
            choice.getActionButton(DialogAction.POSITIVE).performClick(); // Second
            sent("javascript:loadVideoByIdPlayer2(\"Qw3rTy12AbC\", 0);");
            // The second player answers through its own callback.
            page().onPlayerStateChangedToPlayingPlayer2(0, 240, 640, 360);

            Steps.row(list.getRecyclerView(), 2).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // First
            sent("javascript:loadVideoById(\"Qw3rTy12AbC\", 0);");

            Steps.row(list.getRecyclerView(), 2).performClick();
            MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
            again.getActionButton(DialogAction.NEUTRAL).performClick(); // Turn off
            sent("javascript:turnOffSplitScreen();");
            assertFalse(Options.splitScreen);
        } finally {
            // Split screen is a static option. It is turned off even on failure.
            Options.splitScreen = false;
        }
    }
}
