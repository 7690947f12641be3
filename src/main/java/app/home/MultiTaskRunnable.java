/*
 * Runs one of two jobs chosen by a type code, with three untyped slots as its inputs. Type 0 reads
 * the slots as a recycler view, a title view and a download adapter, and starts a fetch of the
 * region playlist, giving all three to a TrackResultCallback. Any other type reads them as a
 * PlayerBridge and two strings, and writes those strings into the player's position and duration
 * text views. Callers must fill the slots in the order the chosen case casts them, or run throws
 * ClassCastException.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist3.PlaylistUtil;
import app.webplayer.PlayerBridge;
import kotlin.jvm.internal.Intrinsics;

public final class MultiTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int type;

    public MultiTaskRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Only 0 is matched; every other value falls through to the player text job.
        switch (this.type) {
            case 0:
                RecyclerView recyclerView = (RecyclerView) this.first;
                View view = (View) this.second;
                HomeFragment.DownloadTrackAdapter downloadTrackAdapter = (HomeFragment.DownloadTrackAdapter) this.third;
                String[] artistImageUrls = HomeFragment.ARTIST_IMAGE_URLS;
                Intrinsics.checkNotNullParameter(recyclerView, "$downloadTracksRecyclerView");
                Intrinsics.checkNotNullParameter(downloadTrackAdapter, "$downloadTracksAdapter");
                PlaylistUtil playlistUtil = PlaylistUtil.INSTANCE;
                // The path comes from getRegionPath on the same PlaylistUtil instance; the
                // recycler view, title view and adapter are handed to the callback as they are.
                playlistUtil.fetchPlaylist(playlistUtil.getRegionPath(), new TrackResultCallback(recyclerView, view, downloadTrackAdapter));
                return;
            default:
                PlayerBridge playerBridge = (PlayerBridge) this.first;
                String positionText = (String) this.second;
                String durationText = (String) this.third;
                int defaultState = PlayerBridge.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(playerBridge, "this$0");
                Intrinsics.checkNotNullParameter(positionText, "$positionText");
                Intrinsics.checkNotNullParameter(durationText, "$durationText");
                TextView textViewPosition = playerBridge.player.getTextViewPosition();
                // checkNotNull throws if the player has no position view yet, so this job must
                // only run once both text views exist.
                Intrinsics.checkNotNull(textViewPosition);
                // Text is set on the views directly, so this runnable must run on the main thread.
                textViewPosition.setText(positionText);
                TextView textViewDuration = playerBridge.player.getTextViewDuration();
                Intrinsics.checkNotNull(textViewDuration);
                textViewDuration.setText(durationText);
                return;
        }
    }
}
