/*
 * Plays the first of three songs, then opens the sleep timer and the playback speed screens
 * through the now-playing panel's menu and turns their arcs with synthetic touches. The timer
 * checks read the static fields of PlayerService for the scheduled task, its start and its
 * duration, and the speed checks read the speed the player is actually using. Both screens are
 * expected to write their choice to freemusic.properties, which kept reads back after each step.
 * The open helper drives the menu and builds the started activity, so each screen is a fresh
 * instance.
 */
package com.cydaria.components;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static app.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.StartScreen;
import app.Steps;
import app.playback.PlayerBridge;

import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.playback.PlayerService;

import io.freemusic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.TimerTask;

import tracks.TracksFragment;

/**
 * The sleep timer and the playback speed, opened from the now-playing panel's menu while Alpha plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class TimerAndSpeedTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void playAlpha() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        activity = (MainActivity) StartScreen.start();
        long alpha = trackIdsWhenSynced(3).get(0);
        TracksFragment tab = Steps.tracksTab(activity, 3);
        Steps.playRow(tab, 0, alpha);
    }

    @Test
    public void sleepTimerShowsWhatIsLeftTurnsOffAndPausesPlaybackWhenItsTimeIsUp() throws Exception {
        CircularTimePicker timer = open(CircularTimePicker.class, "Sleep timer");
        // With no timer set, the picker starts at 60 minutes.
        assertEquals("60", text(timer, R.id.seekArcProgress));
        turnToHalf(timer.seekArc);
        // Touching the arc's bottom, half its circle, reads 120 minutes.
        assertEquals("120", text(timer, R.id.seekArcProgress));
        timer.findViewById(R.id.ok).performClick();
        // Confirming sets a duration in milliseconds: 120 × 60000 = 7200000.
        assertEquals(120 * 60000L, PlayerService.sleepTimerDuration);
        // The task's due time less the start time must fall within one second after those 7200000
        // ms, i.e. from 7200000 up to but not including 7201000.
        long due = PlayerService.sleepTimerTask.scheduledExecutionTime() - PlayerService.sleepTimerStart;
        assertTrue(due >= 120 * 60000L && due < 120 * 60000L + 1000);
        assertEquals("120", kept("sleepTime"));

        CircularTimePicker running = open(CircularTimePicker.class, "Sleep timer");
        // The picker reopened while the timer runs shows whole minutes left, so any time passed
        // since the start already brings 120 down to 119.
        assertEquals("119", text(running, R.id.seekArcProgress)); // whole minutes left
        TimerTask task = PlayerService.sleepTimerTask;
        // Cancel closes the picker and leaves the running task untouched, the same object as
        // before.
        running.findViewById(R.id.cancel).performClick();
        assertTrue(running.isFinishing());
        assertSame(task, PlayerService.sleepTimerTask);
        // Reset clears the task and marks the duration -1, meaning no timer.
        open(CircularTimePicker.class, "Sleep timer").findViewById(R.id.reset).performClick();
        assertNull(PlayerService.sleepTimerTask);
        assertEquals(-1L, PlayerService.sleepTimerDuration);
        // After a reset the picker starts again from the kept 120 rather than from 60.
        assertEquals("120", text(open(CircularTimePicker.class, "Sleep timer"), R.id.seekArcProgress));

        open(CircularTimePicker.class, "Sleep timer").findViewById(R.id.ok).performClick();
        // The timer runs on the wall clock: its task is run as it would be two hours on.
        PlayerService.sleepTimerTask.run();
        // The timer's task makes the player stop playing; this waits until the service reports
        // both that and the expected player state.
        waitFor(() -> !PlayerBridge.service.isPlayingNow() && PlayerService.playerState == 6);
        // Once run, the timer no longer counts as set.
        assertEquals(-1L, PlayerService.sleepTimerDuration);
    }

    @Test
    public void aPickedSpeedIsPlayedAndKeptAndCancelRestoresTheSpeedBefore() throws Exception {
        PlaybackSpeedPicker picker = open(PlaybackSpeedPicker.class, "Playback speed control");
        // Without a kept speed the picker starts at normal speed, shown as "1.0".
        assertEquals("1.0", text(picker, R.id.seekArcProgress));
        picker.findViewById(R.id.speed14).performClick();
        // The new speed reaches the player after the click, so it is polled rather than read at
        // once.
        until(() -> playedSpeed() == 1.4f);
        turnToHalf(picker.seekArc);
        // Half the arc reads 1.50, shown with two decimals unlike the preset buttons.
        assertEquals("1.50", text(picker, R.id.seekArcProgress));
        until(() -> playedSpeed() == 1.5f);
        picker.findViewById(R.id.cancel).performClick();
        // Cancel puts back the speed from before the picker opened, both in the player and in
        // Options.
        until(() -> playedSpeed() == 1f && Options.playbackSpeed == 1f);

        picker = open(PlaybackSpeedPicker.class, "Playback speed control");
        picker.findViewById(R.id.speed12).performClick();
        until(() -> playedSpeed() == 1.2f);
        // Closing the picker without cancel keeps the choice, and the file later holds "1.2".
        picker.finish();
        until(() -> "1.2".equals(kept("playbackSpeed")));
        picker = open(PlaybackSpeedPicker.class, "Playback speed control");
        assertEquals("1.2", text(picker, R.id.seekArcProgress));
        // The arc's progress follows the kept speed: 1.2 appears as 120.
        assertEquals(120, picker.seekArc.getProgress());
        // Normal speed goes back to 1.0 in the player and is written as "1.0".
        picker.findViewById(R.id.normal).performClick();
        until(() -> playedSpeed() == 1f && "1.0".equals(kept("playbackSpeed")));
    }

    /** Taps the now-playing panel's menu button, then its item {@code title}; opens what it starts. */
    private <T extends Activity> T open(Class<T> type, String title) {
        // The menu dialog is shown through the main looper, so it is run before the latest dialog
        // is read.
        activity.playerFragment.getView().findViewById(R.id.more_bar).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter to read its title, since the list has not laid
            // out any rows of its own.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.CheckedTextView01);
            if (title.contentEquals(row.getText())) {
                list.performItemClick(row, i, i);
                // The started intent is turned into a set-up activity of the given type.
                return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
            }
        }
        // No row carries the title, so the test fails naming it.
        throw new AssertionError("no menu item " + title);
    }

    /** Touches the arc at its bottom, half of its full circle. */
    private static void turnToHalf(View arc) {
        // Without a measured size and a layout the arc cannot turn a touch position into an angle;
        // 200 × 200 puts the point (100, 200) at the middle of its bottom edge.
        arc.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 200, 200);
        // A down then an up at the same point, each with its own time, counts as one tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            arc.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, 200, 0));
        }
    }

    private static float playedSpeed() {
        // Reads the speed from the playback parameters of the player the service is actually
        // playing through.
        return PlayerBridge.service.exoPlayer.getPlayerInterface().getPlaybackParameters().speed;
    }

    /**
     * Any IOException, a missing file included, fails the test as an AssertionError instead of
     * reading as null.
     */
    private String kept(String option) {
        Properties kept = new Properties();
        try (FileInputStream in = new FileInputStream(new File(activity.getFilesDir(), "freemusic.properties"))) {
            kept.load(in);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return kept.getProperty(option);
    }

    /**
     * Reads a view's current text, such as the arc's value label.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

}
