package com.cydaria.playback;

import static app.Steps.run;
import static app.Steps.trackIdsWhenSynced;
import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;
import app.tagger.MediaLibrarySyncTest;

import com.cydaria.MainActivity;
import com.cydaria.SettingsActivity;
import com.cydaria.components.CircularTimePicker;
import com.cydaria.components.options.Options;

import io.freemusic.R;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.MediaLibraryProvider;

/**
 * From the program's start: the library's tracks played through the bound PlayerService and its
 * ExoPlayer engine, steered from the player screen, the notification, the media buttons, the
 * headset and the sleep timer; the scrobbler, the resume after a restart, the new-tracks
 * notification and the web player's screen receiver. The audio output plays at a device's pace
 * (PacedAudioTrack).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private PlayerService service;
    private List<Long> ids;

    @Before
    public void startWithLibrary() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        MediaLibrarySyncTest.song("a.wav", "Alpha", "Band A", "Rock", 60);
        MediaLibrarySyncTest.song("b.wav", "Beta", "Band B", "Jazz", 60);
        app.Steps.emptyLibrary();
        activity = StartScreen.start();
        ids = trackIdsWhenSynced(2);
        service = PlayerBridge.service;
        Options.shuffle = false;
        Options.repeat = 0;
        Options.scrobbling = false;
    }

    @Test
    public void playPauseNextPreviousAndSeek() throws Exception {
        playLibrary();
        assertEquals(ids.get(0).longValue(), service.currentTrackId);
        run((scope, c) -> service.pause(c));
        assertFalse(service.isPlayingNow());
        assertEquals(6, PlayerService.playerState);

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        seekBar.setProgress(20);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        until(() -> service.exoPlayer.getCurrentPositionMainThread() == 5000L);

        run((scope, c) -> service.next(false, true, c));
        assertEquals(ids.get(1).longValue(), service.currentTrackId);
        waitPlaying();
        run((scope, c) -> service.previous(false, c));
        assertEquals(ids.get(0).longValue(), service.currentTrackId);
        waitPlaying();
    }

    @Test
    public void shuffleAndRepeatButtonsChooseTheNextTrack() throws Exception {
        playLibrary();
        run((scope, c) -> service.next(false, true, c));
        run((scope, c) -> service.next(false, true, c));
        assertEquals("the end of the queue stops at its start", 0, service.currentIndex);
        assertFalse(service.isPlayingNow());

        activity.findViewById(R.id.shuffle).performClick();
        assertTrue(Options.shuffle);
        run((scope, c) -> service.next(false, true, c));
        run((scope, c) -> service.next(false, true, c));
        assertEquals("shuffle plays on past the end", 0, service.currentIndex);
        assertEquals(5, PlayerService.playerState);
        activity.findViewById(R.id.shuffle).performClick();

        activity.findViewById(R.id.repeat).performClick();
        assertEquals("repeat current track", 2, Options.repeat);
        run((scope, c) -> service.handleTrackComplete(c));
        assertEquals(ids.get(0).longValue(), service.currentTrackId);
        activity.findViewById(R.id.repeat).performClick();
        assertEquals("repeat all", 1, Options.repeat);
        run((scope, c) -> service.previous(false, c));
        assertEquals("repeat all wraps back to the last track", 1, service.currentIndex);
    }

    @Test
    public void notificationMediaButtonHeadsetAndSleepTimer() throws Exception {
        playLibrary();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shows(manager, "Band A", "Alpha", "Pause");
        notificationAction(manager, 2).send();
        shows(manager, "Band B", "Beta", "Pause");
        notificationAction(manager, 1).send();
        until(() -> PlayerService.playerState == 6);

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        activity.sendBroadcast(button.setPackage(activity.getPackageName()));
        shows(manager, "Band A", "Alpha", "Play");

        run((scope, c) -> service.play(c));
        waitPlaying();
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        until(() -> !service.isPlayingNow());
        Options.headsetPlugResume = true;
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitPlaying();
        CircularTimePicker picker = Robolectric.buildActivity(CircularTimePicker.class).setup().get();
        picker.seekArc.setProgress(1);
        picker.findViewById(R.id.ok).performClick();
        assertEquals(60000L, PlayerService.sleepTimerDuration);
        PlayerService.sleepTimerTask.run();
        until(() -> PlayerService.playerState == 6 && !service.isPlayingNow());
        assertEquals(-1L, PlayerService.sleepTimerDuration);

        run((scope, c) -> service.play(c));
        waitPlaying();
        notificationAction(manager, 3).send();
        until(() -> PlayerService.playerState == 0 && !service.isPlayingNow());
    }

    @Test
    public void scrobblerAppHearsThePlayOnceTurnedOn() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.checkboxScrobble).performClick();
        assertTrue(Options.scrobbling);
        playLibrary();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                "com.adam.aslfms.notify.playstatechanged".equals(sent.getAction()) && sent.getIntExtra("state", -1) == 0
                        && "Band A".equals(sent.getStringExtra("artist")) && "Alpha".equals(sent.getStringExtra("track"))));
    }

    @Test
    public void aNewServiceResumesWhereThePausedTrackWas() throws Exception {
        playLibrary();
        run((scope, c) -> service.next(false, true, c));
        waitPlaying();
        run((scope, c) -> service.seekTo2(5000L, c));
        run((scope, c) -> service.pause(c));
        PlayerService restarted = Robolectric.buildService(PlayerService.class).create().get();
        until(() -> restarted.isInitialized && restarted.currentTrackId == ids.get(1)
                && restarted.exoPlayer.getCurrentPositionMainThread() >= 5000L);
    }

    @Test
    public void newTracksNotificationPlaysThem() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).getNotification(2020) != null);
        Notification found = shadowOf(manager).getNotification(2020);
        Intent playAll = shadowOf(found.actions[0].actionIntent).getSavedIntent();
        ((MainActivity) activity).handleObservedFiles(playAll);
        until(() -> ids.contains(service.currentTrackId));
        waitPlaying();
    }

    @Test
    public void webPlayerFollowsTheScreen() throws Exception {
        AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR IGNORE INTO track (path, title, artist) VALUES ('MloHVW0hGF8', 'Web', 'Channel')");
        long web = app.Steps.ids("select id from track where path = 'MloHVW0hGF8'").get(0); // the home strip may have stored it
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(List.of(web), c));
        assertTrue("the web player is shown", PlayerService.activeController != null);
        View explanation = ((MainActivity) activity).powerSaverContainer;
        assertTrue(explanation.getVisibility() != View.VISIBLE);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        until(() -> explanation.getVisibility() == View.VISIBLE);
    }

    /** Waits until the player notification shows the artist, the title and the play/pause label. */
    private static void shows(NotificationManager manager, String artist, String title, String playPause) throws InterruptedException {
        until(() -> {
            Notification shown = shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID);
            return shown != null && artist.equals(String.valueOf(shown.extras.get(Notification.EXTRA_TITLE)))
                    && title.equals(String.valueOf(shown.extras.get(Notification.EXTRA_TEXT)))
                    && playPause.equals(String.valueOf(shown.actions[1].title));
        });
    }

    private static PendingIntent notificationAction(NotificationManager manager, int index) {
        return shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID).actions[index].actionIntent;
    }

    /** Plays the library's tracks as the track lists do, until the engine reports playing. */
    private void playLibrary() throws InterruptedException {
        assertTrue("service bound", service != null);
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(ids, c));
        assertEquals(5, PlayerService.playerState);
        waitPlaying();
    }

    /** Moves the clock on in small steps until ExoPlayer plays (ready, play when ready). */
    private void waitPlaying() throws InterruptedException {
        for (int i = 0; i < 500 && !service.isPlayingNow(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue("engine plays", service.isPlayingNow());
    }
}
