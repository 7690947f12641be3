package com.cydaria;

import static app.Steps.run;
import static app.Steps.settle;
import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.Steps;
import app.playback.PlayerBridge;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerLockActivity;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import com.cydaria.playback.PacedAudioTrack;
import com.cydaria.playback.PlayerService;
import com.google.android.exoplayer2.Player;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.freemusic.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;


/**
 * The player lock, opened from the now-playing panel's lock button while a web track plays: the power
 * saver's explanation goes with its Got it button; the slide thumb skips to the next track (Alpha), plays
 * and pauses it, and unlocks, which closes the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlayerLockTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The explanation's option is the program's own, kept for the tests after this one. */
    @After
    public void explainThePowerSaverAgain() {
        // Got it writes false to this static option, and later tests expect the explanation again.
        Options.powerSaverExplanation = true;
    }

    @Test
    public void theLockThumbPlaysPausesSkipsAndUnlocks() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        // With the overlay permission the panel's lock button opens the lock screen (its overlay needs it).
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = (MainActivity) StartScreen.start();
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO track (path, title, artist) VALUES ('WebVideo001', 'Web', 'Channel')");
        // Waits for the three songs to be synced. The first id is the track the lock skips to.
        List<Long> ids = trackIdsWhenSynced(3);
        long web = Steps.trackId("Web");
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        // The panel offers the lock for a web track: the web track plays, then Alpha and Beta.
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(List.of(web, ids.get(0), ids.get(1)), c));
        until(() -> PlayerBridge.service.currentTrackId == web && PlayerService.activeController != null);
        settle(activity, PanelState.COLLAPSED);
        activity.slidingPanel.getChildAt(1).performClick();
        settle(activity, PanelState.EXPANDED);
        View lockButton = activity.playerFragment.getView().findViewById(R.id.lock);
        assertEquals(View.VISIBLE, lockButton.getVisibility());

        // With the overlay permission, picture-in-picture is off and the lock button opens the
        // lock screen instead.
        assertFalse("no picture-in-picture with the overlay permission", Options.pip);
        lockButton.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerLockActivity.class.getName(), opened.getComponent().getClassName());
        // The started activity is only recorded, so the test builds it from the recorded intent.
        ActivityController<PlayerLockActivity> lock = Robolectric.buildActivity(PlayerLockActivity.class, opened).setup();
        Intent started;
        // The lock activity may start other services first, so they are skipped until the lock
        // service comes up.
        do {
            started = shadowOf(lock.get()).getNextStartedService();
        } while (!PlayerLockService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created and started with flags 0 and start id 1, as the system would
        // start it.
        ServiceController<PlayerLockService> controller = Robolectric.buildService(PlayerLockService.class, started).create().startCommand(0, 1);
        PlayerLockService service = controller.get();
        // The power saver's explanation shows on the lock until its Got it button is tapped.
        View explanation = service.getLockView().findViewById(R.id.powerSaverExplanation);
        assertEquals(View.VISIBLE, explanation.getVisibility());
        service.getLockView().findViewById(R.id.buttonGotIt).performClick();
        assertEquals(View.GONE, explanation.getVisibility());
        assertFalse(Options.powerSaverExplanation);
        View thumb = service.getLockView().findViewById(R.id.unlock_thumb);
        // Slide distances are fractions of the display's width.
        int width = service.getWindowManager().getDefaultDisplay().getWidth();

        // A slide to half the width skips to the next track.
        slide(thumb, width * 0.5f);
        until(() -> PlayerBridge.service.currentTrackId == ids.get(0)
                && PlayerBridge.service.exoPlayer.getPlayerInterface().getPlaybackState() == Player.STATE_READY);
        boolean playing = PlayerBridge.service.isPlayingNow();
        // A slide to 0.3 of the width toggles play and pause, whatever the state was.
        slide(thumb, width * 0.3f);
        until(() -> PlayerBridge.service.isPlayingNow() != playing);
        slide(thumb, width * 0.3f);
        until(() -> PlayerBridge.service.isPlayingNow() == playing);

        // A slide to 0.9 of the width unlocks, which stops the service.
        slide(thumb, width * 0.9f);
        assertTrue("unlocked", shadowOf(service).isStoppedBySelf());
        // The lock activity finishes once its service is destroyed.
        controller.destroy();
        until(() -> lock.get().isFinishing());
    }

    /** Drags the lock's thumb from its rest to {@code x} and lets go there. */
    private static void slide(View thumb, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Each slide presses at x 20, the thumb's rest, and moves and lets go at x, all at y
            // 100 and the same instant.
            thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 20 : x, 100, 0));
        }
    }
}
