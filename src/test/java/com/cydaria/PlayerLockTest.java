package com.cydaria;

import static app.Steps.threeSongs;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;

import app.StartScreen;
import app.Steps;
import app.playback.PlayerBridge;
import app.ui.handlers.AppHolder;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.PlayerLockActivity;
import com.cydaria.gui.mediabrowser.PlayerLockService;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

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

import tracks.TracksFragment;

/**
 * The player lock, opened from the now-playing panel's lock button while Alpha plays: its slide
 * thumb pauses and resumes, skips to the next track, and unlocks, which closes the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlayerLockTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theLockThumbPlaysPausesSkipsAndUnlocks() throws Exception {
        threeSongs(folder.getRoot());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        List<Long> ids = trackIdsWhenSynced(3);
        int index = AppHolder.getInstance().getTabIndices()[6];
        activity.tabLayout.getTabAt(index).select();
        TracksFragment tab = (TracksFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
        until(() -> tab.getAdapter().getViewedTracks().size() == 3);
        until(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        Steps.row(tab.getTracksRecycler(), 0).performClick();
        until(() -> PlayerBridge.service.currentTrackId == ids.get(0) && PlayerBridge.service.isPlayingNow());

        assertTrue("picture-in-picture without the overlay permission", Options.pip);
        activity.playerFragment.getView().findViewById(R.id.lock).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerLockActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PlayerLockActivity> lock = Robolectric.buildActivity(PlayerLockActivity.class, opened).setup();
        Intent started;
        do {
            started = shadowOf(lock.get()).getNextStartedService();
        } while (!PlayerLockService.class.getName().equals(started.getComponent().getClassName()));
        // The overlay permission, granted after the start chose picture-in-picture, lets the lock's overlay attach.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<PlayerLockService> controller = Robolectric.buildService(PlayerLockService.class, started).create().startCommand(0, 1);
        PlayerLockService service = controller.get();
        View thumb = service.getLockView().findViewById(R.id.unlock_thumb);
        int width = service.getWindowManager().getDefaultDisplay().getWidth();

        slide(thumb, width * 0.3f);
        until(() -> !PlayerBridge.service.isPlayingNow());
        slide(thumb, width * 0.3f);
        until(() -> PlayerBridge.service.isPlayingNow());
        slide(thumb, width * 0.5f);
        until(() -> PlayerBridge.service.currentTrackId == ids.get(1));

        slide(thumb, width * 0.9f);
        assertTrue("unlocked", shadowOf(service).isStoppedBySelf());
        controller.destroy();
        until(() -> lock.get().isFinishing());
    }

    /** Drags the lock's thumb from its rest to {@code x} and lets go there. */
    private static void slide(View thumb, float x) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 20 : x, 100, 0));
        }
    }
}
