/*
 * Plays the first episode of a podcast list on the Download tab, presses the now-playing panel's
 * download button, then waits until the episode is written under the library folder and the button
 * shows the done icon. A system property points the library folder at a temporary folder before
 * the program starts, so the file lands where the test can look for it.
 */
package com.cydaria.gui.mediabrowser;

import static app.home.TrackListsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.StartScreen;
import app.Steps;
import app.constants.AdSettings;
import app.home.TrackListsTest;
import app.playback.PlayerBridge;

import com.cydaria.MainActivity;
import com.cydaria.playback.PacedAudioTrack;

import io.freemusic.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.MediaLibraryProvider;

/** The now-playing panel's download button, for an episode played from the Download tab's podcast list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PacedAudioTrack.class)
public class PlayerDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playingEpisodeIsWrittenAndThePanelShowsItDone() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Steps.emptyLibrary();
        MainActivity activity = (MainActivity) StartScreen.start();
        Steps.waitFor(() -> PlayerBridge.service != null && PlayerBridge.service.isInitialized);
        TrackListsTest.trackRow(TrackListsTest.podcast(activity, 6), 0).performClick();
        // The episode's key is "POD_" followed by its address. The later wait compares against
        // this key, so it passes only once this episode, and not some other track, is current.
        String key = "POD_" + AdSettings.url("/audio/pod-latin-1.wav");
        waitFor(() -> PlayerBridge.service.currentTrack != null && key.equals(PlayerBridge.service.currentTrack.key));

        ImageView button = activity.playerFragment.requireView().findViewById(R.id.icon_download);
        button.performClick();
        File file = new File(folder.getRoot(), "Music/atplayer/DJ Sol/Episode 1_ Salsa.mp3");
        // The file's length and the done icon are polled together. On timeout, the third argument
        // lists the folder's files as the failure message.
        waitFor(() -> file.length() == 64044 && button.getDrawable() != null
                && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.baseline_done_white_24dp,
                () -> Steps.files(folder.getRoot()).toString());
    }
}
